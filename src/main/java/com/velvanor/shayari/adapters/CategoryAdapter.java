/*
 * Turns a list of Category objects into square grid tiles that show a content count, a name and an
 * optional subtext. A view is inflated only when no recycled view is passed in. It is then sized
 * to a third of the screen width on each side and rebound on every call.
 */
package com.velvanor.shayari.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Category;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the count and the bindings follow the caller's list.
     */
    private ArrayList<Category> categories;
    // Constructor
    public CategoryAdapter(Context c, ArrayList<Category> categories){
        mContext = c;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * No item object or stable id is exposed; only getView reads the list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        Category c;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.template_category, null);

            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            // For example, a 1080-pixel-wide screen gives 360 by 360 tiles, so three fit across a
            // row.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth / 3, screenWidth / 3);
            convertView.setLayoutParams(params);
        }

        // Bind on every call so recycled views show the current position's category
        c = categories.get(position);
        TextView textViewCounter = convertView.findViewById(R.id.textViewCounter);
        TextView textViewCategory = convertView.findViewById(R.id.textViewCategory);
        TextView textViewSubText = convertView.findViewById(R.id.textViewSubText);

        textViewCounter.setText(String.valueOf(c.getContentCount()));
        textViewCategory.setText(c.getName());

        // A display value of 1 shows a fixed subtext. Any other value hides it with GONE so it
        // takes no space, which also clears recycled views.
        if(c.getDisplay()==1){
            textViewSubText.setText("शायरी");
            textViewSubText.setVisibility(View.VISIBLE);
        }
        else
            textViewSubText.setVisibility(View.GONE);

        return convertView;
    }
}
