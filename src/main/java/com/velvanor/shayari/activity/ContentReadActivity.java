package com.velvanor.shayari.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.mashape.unirest.http.Unirest;
import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Category;
import com.velvanor.shayari.entities.Content;
import com.velvanor.shayari.entities.ResponsePayload;
import com.velvanor.shayari.entities.User;
import com.velvanor.shayari.fragments.ContentViewFragment;
import com.velvanor.shayari.util.ContentIDComparator;
import com.velvanor.shayari.util.ContentLikeComparator;
import com.velvanor.shayari.util.MyUtils;
import com.velvanor.shayari.util.ServerTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pager over one category's contents. They are cached in MyPREFERENCES under "category"+id as the
 * server's answer, and fetched again when MyUtils.isUpdateContent says so for "category"+id+"TS".
 */
public class ContentReadActivity extends AppCompatActivity {

    Category category;
    User currentUser;
    ArrayList<Content> contents;
    private ViewPager mPager;
    private MyContentReadActivity.ScreenSlidePagerAdapter mPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * 0 means ordered by ContentIDComparator and 1 by ContentLikeComparator.
     */
    int sort = 0;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_read);
        category = (Category) getIntent().getSerializableExtra("category");
        getSupportActionBar().setTitle(category.getName());

        currentUser = MyUtils.getUser(this);
        mPager = findViewById(R.id.pager);
        mPagerAdapter = new MyContentReadActivity.ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(mPagerAdapter);

        final String key = "category" + category.getId();
        final SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        String json = sharedpreferences.getString(key, null);
        if (json != null) {
            updateData(new Gson().fromJson(json, ResponsePayload.class));
        }
        if (MyUtils.isUpdateContent(this, key + "TS")) {
            new ServerTask(Unirest.get(MyUtils.getServerURL(this) + "/getContent/" + category.getId())
                    .header("content-type", "application/json")) {
                @Override
                protected void onSuccess(ResponsePayload responsePayload, String body) {
                    sharedpreferences.edit().putString(key, body).commit();
                    MyUtils.saveUpdatedTS(getApplicationContext(), key + "TS");
                    updateData(responsePayload);
                }

                @Override
                protected void onFailure() {
                    // The cached pages, if any, stay.
                    if (contents == null) {
                        Toast.makeText(ContentReadActivity.this, "Data connection required to read this category.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }.execute("");
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        ((AdView) findViewById(R.id.adView1)).loadAd(new AdRequest.Builder().build());
        ((AdView) findViewById(R.id.adView2)).loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void updateData(ResponsePayload responsePayload) {
        contents = (ArrayList<Content>) responsePayload.getContents();
        showPages();
    }

    /**
     * Rebuilds the pages in the current sort order, from the first one.
     */
    private void showPages() {
        Collections.sort(contents, sort == 1 ? new ContentLikeComparator() : new ContentIDComparator());
        fragments.clear();
        int serial = 0;
        for (Content c : contents) {
            fragments.add(ContentViewFragment.newInstance(c, ++serial, contents.size(), currentUser));
        }
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.content_read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_sort || contents == null) {
            return super.onOptionsItemSelected(item);
        }
        sort = 1 - sort;
        item.setIcon(sort == 1 ? R.drawable.ic_sort_white_24dp_rev : R.drawable.ic_sort_white_24dp);
        item.setTitle(sort == 1 ? "Sort by Relevance" : "Sort by Popularity");
        Toast.makeText(this, sort == 1 ? "Sorted by most liked content." : "Sorted by most recent content.", Toast.LENGTH_SHORT).show();
        showPages();
        return true;
    }
}
