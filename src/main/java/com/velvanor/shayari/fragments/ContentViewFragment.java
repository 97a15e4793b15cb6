package com.velvanor.shayari.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mashape.unirest.http.Unirest;
import com.myappworld.sendsms.R;
import com.velvanor.shayari.activity.GoogleSignInActivity;
import com.velvanor.shayari.entities.Content;
import com.velvanor.shayari.entities.Likes;
import com.velvanor.shayari.entities.ResponsePayload;
import com.velvanor.shayari.entities.User;
import com.velvanor.shayari.util.MyUtils;
import com.velvanor.shayari.util.ServerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a content pager: the text, "serial of total", the like count, a like button and a
 * favourite button that keeps the content in the JSON array under "favs" in MyPREFERENCES.
 */
public class ContentViewFragment extends Fragment {

    private Content content;
    private User user;
    private TextView textViewLikes;
    private Button buttonFav;

    public static ContentViewFragment newInstance(Content content, int serial, int total, User user) {
        ContentViewFragment fragment = new ContentViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("content", content);
        args.putInt("serial", serial);
        args.putInt("total", total);
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_view, container, false);
        content = (Content) getArguments().getSerializable("content");
        user = (User) getArguments().getSerializable("user");
        ((TextView) view.findViewById(R.id.textViewSerial)).setText(getArguments().getInt("serial") + " of " + getArguments().getInt("total"));
        ((TextView) view.findViewById(R.id.textViewContent)).setText(content.getText());
        textViewLikes = view.findViewById(R.id.textViewLikes);
        showLikes();
        buttonFav = view.findViewById(R.id.buttonFav);
        buttonFav.setText(indexOf(getFavs()) < 0 ? "Favourite" : "Unfavourite");
        buttonFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
        view.findViewById(R.id.buttonLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        return view;
    }

    private void showLikes() {
        textViewLikes.setText((content.getLikes() == null ? 0 : content.getLikes().size()) + " likes");
    }

    /**
     * Without a signed-in user the reader is sent to sign in; else the like goes to the server,
     * which answers with the content's likes.
     */
    private void like() {
        final Context context = getActivity();
        if (user == null) {
            Intent intent = new Intent(context, GoogleSignInActivity.class);
            intent.putExtra("message", "You should be signed in to like content.");
            startActivity(intent);
            return;
        }
        Likes like = new Likes();
        like.setContentID(content.getId());
        like.setAccountID(user.getAccountID());
        new ServerTask(Unirest.post(MyUtils.getServerURL(context) + "/likeContent")
                .header("content-type", "application/json")
                .body(new Gson().toJson(like))) {
            @Override
            protected void onSuccess(ResponsePayload responsePayload, String body) {
                content.setLikes(responsePayload.getContents().get(0).getLikes());
                showLikes();
            }

            @Override
            protected void onFailure() {
                Toast.makeText(context, "Data connection required to like content.", Toast.LENGTH_SHORT).show();
            }
        }.execute("");
    }

    private SharedPreferences getPreferences() {
        return getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
    }

    private List<Content> getFavs() {
        String json = getPreferences().getString("favs", null);
        return json == null ? new ArrayList<Content>() : new Gson().<List<Content>>fromJson(json, new TypeToken<List<Content>>(){}.getType());
    }

    private int indexOf(List<Content> favs) {
        for (int i = 0; i < favs.size(); i++) {
            if (favs.get(i).getId() == content.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void toggleFavourite() {
        List<Content> favs = getFavs();
        int index = indexOf(favs);
        if (index < 0) {
            favs.add(content);
            buttonFav.setText("Unfavourite");
            Toast.makeText(getActivity(), "Added to favourites.", Toast.LENGTH_SHORT).show();
        } else {
            favs.remove(index);
            buttonFav.setText("Favourite");
            Toast.makeText(getActivity(), "Removed from favourites.", Toast.LENGTH_SHORT).show();
        }
        getPreferences().edit().putString("favs", new Gson().toJson(favs)).commit();
    }
}
