/*
 * Shows the user's favourite items one per page in a swipeable pager. The favourites JSON list is
 * read from shared preferences under "favs", and each item gets its likes from the cached payload
 * of its category. The items are sorted by ContentIDComparator and turned into one
 * ContentViewFragment each, held in a list that the adapter shares. The sort menu item switches
 * between like order and ID order by re-sorting and rebuilding that same list. An interstitial ad
 * is requested at start and on every page change, and it is shown as soon as it loads.
 */
package com.velvanor.shayari.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Content;
import com.velvanor.shayari.entities.Likes;
import com.velvanor.shayari.entities.ResponsePayload;
import com.velvanor.shayari.entities.User;
import com.velvanor.shayari.fragments.ContentViewFragment;
import com.velvanor.shayari.util.ContentIDComparator;
import com.velvanor.shayari.util.ContentLikeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavouritesContentReadActivity extends AppCompatActivity {

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;

    /**
     * The adapter holds this same list instance, so getFragments clears and refills it in place
     * rather than handing the adapter a new list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    User currentUser;
    ArrayList<Content> contents;
    /**
     * 0 means ordered by ContentIDComparator and 1 means ordered by ContentLikeComparator, and
     * onOptionsItemSelected flips it on each tap of the sort item.
     */
    int sort = 0;
    /**
     * Raw favourites JSON from "favs", or null when nothing has been stored under that key.
     */
    String json;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_read);
        getSupportActionBar().setTitle("My Favourites");


        json = openFavs();

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.pager);
        // The adapter is built before the null check, but it is only attached to the pager when
        // favourites exist.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), fragments);
        if (json != null) {
            currentUser = getSignedInUser();
            mPager.setAdapter(mPagerAdapter);
            // updateData needs currentUser to be set first because getFragments passes it to every
            // fragment.
            updateData();
        } else {
            Toast.makeText(this, "You do not have any favourites marked.", Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the ad setup below still runs before the activity
            // closes.
            finish();
        }
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        AdView adView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown the moment it loads, so each loadAd() call below leads straight
                // to a displayed interstitial once the network answers.
                mInterstitialAd.show();
                super.onAdLoaded();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection requests a fresh interstitial, which the listener above then
                // shows.
                loadAd();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadAd();


    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private String openFavs() {
        SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        return sharedpreferences.getString("favs", null);
    }

    /**
     * Returns the likes of the first cached item whose id equals contentID, or an empty list when
     * the category has no cache or none matches.
     */
    private List<Likes> getLikes(String key, long contentID){
        SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        String json = sharedpreferences.getString(key, null);
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, which is why responsePayload is null-checked
        // before use.
        ResponsePayload responsePayload = gson.fromJson(json, ResponsePayload.class);
        if (responsePayload != null && !responsePayload.getContents().isEmpty()) {
            for (Content c : responsePayload.getContents()) {
                if (c.getId() == contentID) {
                    return c.getLikes();
                }
            }
        }
        return new ArrayList<Likes>();
    }

    /**
     * Get the fragments needed for pager adapter
     *
     */
    private void getFragments() {
        if (contents != null) {
            int serial = 0;
            fragments.clear();
            for (Content c : contents) {
                // Serials run from 1 to the list size and are passed with the total, so with three
                // items the fragments get 1 of 3, 2 of 3 and 3 of 3.
                fragments.add(ContentViewFragment.newInstance(c, ++serial, contents.size(), currentUser));
            }
        }
    }

    /**
     * Returns null when no "accountID" is stored, and otherwise builds a User from the three
     * account keys. Name and photo may still be null.
     */
    private User getSignedInUser() {
        SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        String accountID = sharedpreferences.getString("accountID", null);
        if (accountID != null) {
            User user = new User();
            user.setAccountID(accountID);
            user.setName(sharedpreferences.getString("accountName", null));
            user.setUrl(sharedpreferences.getString("accountPhoto", null));
            return user;
        }
        return null;
    }

    private void updateData() {
        Gson gson = new Gson();
        // A TypeToken is needed because a plain List.class would lose the element type and Gson
        // would not build Content objects.
        contents = gson.fromJson(json, new TypeToken<List<Content>>(){}.getType());
        if (contents!=null) {
            for(Content c: contents){
                // Likes come from the category cache key, so an item with category ID 7 is looked
                // up under "category7" and gets an empty list when that cache is missing.
                c.setLikes(getLikes("category"+c.getCategoryID(), c.getId()));
            }
            Collections.sort(contents, new ContentIDComparator());
            getFragments();
            // The pager holds the shared fragments list, so this call makes it re-read the count
            // and pages after getFragments refilled the list.
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.content_read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch(id){
            case R.id.action_sort:
                if(sort == 0){
                    sort = 1;
                    item.setIcon(R.drawable.ic_sort_white_24dp_rev);
                    item.setTitle("Sort by Relevance");
                    Toast.makeText(this, "Sorted by most liked content.", Toast.LENGTH_SHORT).show();
                    Collections.sort(contents,new ContentLikeComparator());
                    getFragments();
                    // Setting the adapter again makes the pager drop its current pages and rebuild
                    // them from the re-sorted list, and setCurrentItem(0) returns to the first
                    // item.
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setCurrentItem(0);
                }
                else{
                    sort = 0;
                    item.setTitle("Sort by Popularity");
                    item.setIcon(R.drawable.ic_sort_white_24dp);
                    Toast.makeText(this, "Sorted by most recent content.", Toast.LENGTH_SHORT).show();
                    Collections.sort(contents, new ContentIDComparator());
                    getFragments();
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setCurrentItem(0);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Serves pages straight from the shared fragment list. Position i maps to fragments.get(i),
     * and the count follows the list's size.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public ScreenSlidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return (fragments != null) ? fragments.size() : 0;
        }
    }
}
