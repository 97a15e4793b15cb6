/*
 * Shows the signed-in user's own content as swipeable pages and lets the user reorder them.
 * onCreate reads the account from preferences, attaches an adapter that shares the fragments list
 * with the activity, and starts LoadData. LoadData fetches JSON on a background thread and passes
 * the body to updateData on the UI thread. updateData parses the contents, sorts them newest-first
 * by id, rebuilds the fragments and notifies the adapter. The sort menu later re-sorts the same
 * list and rebuilds the fragments the same way, while an interstitial ad is requested at start and
 * on each page selection.
 */
package com.velvanor.shayari.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Content;
import com.velvanor.shayari.entities.ResponsePayload;
import com.velvanor.shayari.entities.User;
import com.velvanor.shayari.fragments.ContentViewFragment;
import com.velvanor.shayari.util.ContentIDComparator;
import com.velvanor.shayari.util.ContentLikeComparator;
import com.velvanor.shayari.util.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContentReadActivity extends AppCompatActivity {

    /**
     * Content list backing the pages. updateData replaces it and the sort menu sorts it in place,
     * so fragments must be rebuilt after either change.
     */
    ArrayList<Content> contents = new ArrayList<>();

    /**
     * Account read from preferences in onCreate, or null when no accountID is stored. Its account
     * ID forms the request path, and it is passed to every page fragment.
     */
    User currentUser;

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next content pages.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * This same list instance is handed to ScreenSlidePagerAdapter, so getFragments changes what
     * the adapter serves. It must keep being this object rather than be reassigned.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Current sort mode toggled by the sort menu item: 0 means by id descending, 1 means by like
     * count.
     */
    int sort = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_read);
        getSupportActionBar().setTitle("My Content");

        // Must run before LoadData starts, because the background request builds its URL from this
        // user's account ID.
        currentUser = getSignedInUser();
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.pager);
        // The adapter starts with the empty fragments list, so the pager shows no pages until
        // updateData fills it.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(),
                fragments);
        mPager.setAdapter(mPagerAdapter);

        // Runs asynchronously, so contents stays empty until the response arrives.
        new LoadData().execute("");


        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView = findViewById(R.id.adView2);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is created here but loaded through loadAd, which runs once at the end
        // of onCreate and again on every page selection.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Shows the interstitial as soon as a requested ad finishes loading, so each loadAd call
        // can end in a full-screen ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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
                // Each newly selected page requests another interstitial.
                loadAd();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadAd();
    }

    InterstitialAd mInterstitialAd;

    /**
     * Issues a fresh request on the shared interstitial; the listener set in onCreate displays it.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs on the UI thread from onPostExecute. A null or empty contents list counts as no
     * content: it shows a message and closes the activity. The cast requires the payload's list to
     * be an ArrayList.
     */
    private void updateData(String response) {
        Gson gson = new Gson();
        ResponsePayload responsePayload = gson.fromJson(response, ResponsePayload.class);
        if (responsePayload.getContents() != null && !responsePayload.getContents().isEmpty()) {
            contents = (ArrayList<Content>) responsePayload.getContents();
            // Default order is newest first, because ContentIDComparator puts higher ids earlier.
            Collections.sort(contents, new ContentIDComparator());
            getFragments();
            mPagerAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "You have not added any content.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Rebuilds one fragment per content in the current list order, passing a 1-based position and
     * the total. For example, three contents give fragments numbered 1 of 3, 2 of 3 and 3 of 3.
     * Clearing first stops a re-sort from duplicating pages.
     */
    private void getFragments() {
        if (contents != null) {
            fragments.clear();
            int counter = 0;
            for (Content c : contents) {
                fragments.add(ContentViewFragment.newInstance(c, ++counter, contents.size(), currentUser));
            }
        }
    }

    /**
     * Fetches the user's content off the UI thread. error is set in doInBackground and read in
     * onPostExecute, which AsyncTask runs after the background step has finished.
     */
    private class LoadData extends AsyncTask<String, Integer, HttpResponse<String>> {

        private ProgressDialog progressDialog;
        String error;

        @Override
        protected void onPreExecute() {

            // This non-cancelable dialog blocks interaction until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(MyContentReadActivity.this);
            progressDialog.setMessage("please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HttpResponse<String> doInBackground(String... strings) {
            HttpResponse<String> request = null;
            try {
                // Sends a GET to the stored server URL plus /getMyContent/ and the account ID. The
                // body is read as a plain string so Gson can parse it later.
                request = Unirest.get(MyUtils.getServerURL(getApplicationContext()) + "/getMyContent/" + currentUser.getAccountID())
                        .header("content-type", "application/json")
                        .asString();
            } catch (UnirestException e) {
                // On a network failure, request stays null and only error records the failure for
                // onPostExecute.
                error = "Data connection required to get your content.";
            }

            return request;
        }

        @Override
        protected void onPostExecute(HttpResponse<String> response) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A failure message closes the activity. A response with any code other than 200 is
            // not parsed.
            if (error != null) {
                Toast.makeText(MyContentReadActivity.this, error, Toast.LENGTH_SHORT).show();
                finish();
            } else if (response != null && response.getCode() == 200) {
                updateData(response.getBody());
            }
            super.onPostExecute(response);

        }
    }

    /**
     * A simple pager adapter that serves the given fragments in sequence.
     */
    static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {


        /**
         * Shared with the activity's fragments field, so the count and the items follow whatever
         * getFragments last wrote.
         */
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
            // Reports the live list size. After the list changes, the activity either calls
            // notifyDataSetChanged or sets the adapter on the pager again, so the pages are
            // queried anew.
            return fragments != null ? fragments.size() : 0;
        }
    }

    /**
     * Builds a User only when an accountID is stored; the name and photo URL may each be null. It
     * uses the same preferences file and keys as MyUtils.getUser.
     */
    private User getSignedInUser() {

        SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        User user = null;
        if (sharedpreferences.getString("accountID", null) != null) {
            user = new User();
            user.setAccountID(sharedpreferences.getString("accountID", null));
            user.setName(sharedpreferences.getString("accountName", null));
            user.setUrl(sharedpreferences.getString("accountPhoto", null));

        }

        return user;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.content_read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Records whether this handler consumed the item; any other item falls through to the
        // superclass.
        boolean isClicked = false;
        switch (item.getItemId()) {
            case R.id.action_sort:
                isClicked = true;
                // Toggles between id order and like order. The item is relabelled to name the
                // other mode, so its title describes what the next tap will do.
                if (sort == 0) {
                    sort = 1;
                    item.setIcon(R.drawable.ic_sort_white_24dp_rev);
                    item.setTitle("Sort by Relevance");
                    Toast.makeText(MyContentReadActivity.this, "Sorted by most liked content.", Toast.LENGTH_SHORT).show();
                    Collections.sort(contents, new ContentLikeComparator());
                    getFragments();
                    // Setting the adapter again rebuilds the pager from the new fragment list, and
                    // page 0 then shows the first item of the new order.
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setCurrentItem(0);
                } else {
                    sort = 0;
                    item.setTitle("Sort by Popularity");
                    item.setIcon(R.drawable.ic_sort_white_24dp);
                    Toast.makeText(MyContentReadActivity.this, "Sorted by most recent content.", Toast.LENGTH_SHORT).show();
                    Collections.sort(contents, new ContentIDComparator());
                    getFragments();
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setCurrentItem(0);
                }
                break;
        }
        if (isClicked) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
