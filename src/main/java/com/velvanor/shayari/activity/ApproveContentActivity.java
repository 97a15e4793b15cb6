package com.velvanor.shayari.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mashape.unirest.http.Unirest;
import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Content;
import com.velvanor.shayari.entities.ResponsePayload;
import com.velvanor.shayari.util.MyUtils;
import com.velvanor.shayari.util.ServerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * For the admin accounts: the contents waiting for approval; a tapped one is approved on the
 * server and leaves the list.
 */
public class ApproveContentActivity extends AppCompatActivity {

    List<Content> contents = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_content);
        getSupportActionBar().setTitle("Tap a content to approve it");

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                approve(position);
            }
        });

        new ServerTask(Unirest.get(MyUtils.getServerURL(this) + "/getContentForApproval")) {
            @Override
            protected void onSuccess(ResponsePayload responsePayload, String body) {
                contents = responsePayload.getContents();
                if (contents.isEmpty()) {
                    Toast.makeText(ApproveContentActivity.this, "No content is waiting for approval.", Toast.LENGTH_SHORT).show();
                }
                for (Content c : contents) {
                    adapter.add(c.getText());
                }
            }

            @Override
            protected void onFailure() {
                Toast.makeText(ApproveContentActivity.this, "Data connection required to get the content.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }.execute("");
    }

    private void approve(final int position) {
        new ServerTask(Unirest.post(MyUtils.getServerURL(this) + "/approveContent/" + contents.get(position).getId())) {
            @Override
            protected void onSuccess(ResponsePayload responsePayload, String body) {
                contents.remove(position);
                adapter.remove(adapter.getItem(position));
                Toast.makeText(ApproveContentActivity.this, "Content approved.", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFailure() {
                Toast.makeText(ApproveContentActivity.this, "Data connection required to approve content.", Toast.LENGTH_SHORT).show();
            }
        }.execute("");
    }
}
