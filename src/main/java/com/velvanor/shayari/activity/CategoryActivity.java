package com.velvanor.shayari.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.myappworld.sendsms.R;
import com.velvanor.shayari.adapters.CategoryAdapter;
import com.velvanor.shayari.entities.Category;

import java.util.ArrayList;

/**
 * Grid of the categories that the home screen passes; a tapped category opens its reader.
 */
public class CategoryActivity extends AppCompatActivity {

    ArrayList<Category> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        categories = (ArrayList<Category>) getIntent().getSerializableExtra("categories");
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new CategoryAdapter(this, categories));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryActivity.this, ContentReadActivity.class);
                intent.putExtra("category", categories.get(position));
                startActivity(intent);
            }
        });

        ((AdView) findViewById(R.id.adView1)).loadAd(new AdRequest.Builder().build());
        ((AdView) findViewById(R.id.adView2)).loadAd(new AdRequest.Builder().build());
    }
}
