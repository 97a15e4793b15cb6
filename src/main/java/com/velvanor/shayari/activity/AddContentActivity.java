package com.velvanor.shayari.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mashape.unirest.http.Unirest;
import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Category;
import com.velvanor.shayari.entities.Content;
import com.velvanor.shayari.entities.ResponsePayload;
import com.velvanor.shayari.util.MyUtils;
import com.velvanor.shayari.util.ServerTask;

import java.util.ArrayList;

/**
 * The signed-in user picks one of the passed categories, writes a content and sends it to the
 * server, where it waits for approval.
 */
public class AddContentActivity extends AppCompatActivity {

    ArrayList<Category> categories;
    Spinner spinnerCategory;
    EditText editTextContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content);

        categories = (ArrayList<Category>) getIntent().getSerializableExtra("categories");
        ArrayList<String> names = new ArrayList<>();
        for (Category c : categories) {
            names.add(c.getName());
        }
        spinnerCategory = findViewById(R.id.spinnerCategory);
        spinnerCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        editTextContent = findViewById(R.id.editTextContent);
        findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String text = editTextContent.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please write your content first.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (categories.isEmpty()) {
            Toast.makeText(this, "Data connection required to add content.", Toast.LENGTH_SHORT).show();
            return;
        }
        Content content = new Content();
        content.setCategoryID(categories.get(spinnerCategory.getSelectedItemPosition()).getId());
        content.setText(text);
        content.setAccountID(MyUtils.getUser(this).getAccountID());
        new ServerTask(Unirest.post(MyUtils.getServerURL(this) + "/addContent")
                .header("content-type", "application/json")
                .body(new Gson().toJson(content))) {
            @Override
            protected void onSuccess(ResponsePayload responsePayload, String body) {
                Toast.makeText(AddContentActivity.this, "Your content has been sent for approval.", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void onFailure() {
                Toast.makeText(AddContentActivity.this, "Data connection required to add content.", Toast.LENGTH_SHORT).show();
            }
        }.execute("");
    }
}
