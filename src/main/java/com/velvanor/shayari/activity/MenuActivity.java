/*
 * Drives the main menu: it loads the cached category list, then refreshes the server address and
 * the categories from the network, and routes taps to the other screens. In onCreate,
 * saveServerURL fetches Firebase Remote Config and stores "server_url" in shared preferences. When
 * that fetch succeeds it starts LoadData, which asks the server for categories only when
 * MyUtils.isUpdateContent reports new data for "categoryTS", then caches the body under "category"
 * and replaces the categories field. Cached categories are loaded synchronously at start, so the
 * menu has data before the network answers. onMenuClicked sends each view's tag to a screen, and
 * taps on category tags show an interstitial only if one has already loaded.
 */
package com.velvanor.shayari.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.myappworld.sendsms.R;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.velvanor.shayari.entities.Category;
import com.velvanor.shayari.entities.ResponsePayload;
import com.velvanor.shayari.entities.User;
import com.velvanor.shayari.util.MyUtils;

import java.util.ArrayList;

public class MenuActivity extends AppCompatActivity {

    /**
     * Empty until a category payload is cached or fetched. Tags 1 to 3 iterate it.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Cached category JSON read in onCreate. LoadData checks it for null to decide whether to show
     * a blocking dialog and whether to report a network error.
     */
    String json;
    InterstitialAd mInterstitialAd;
    /**
     * Only created on first run, when no server URL is stored yet, and it is dismissed from the
     * Remote Config completion callback.
     */
    ProgressDialog progressDialogConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // With no stored URL, a non-cancelable dialog blocks the screen until the first config
        // fetch finishes.
        if (MyUtils.getServerURL(getApplicationContext())==null) {
            progressDialogConfig = new ProgressDialog(this);
            progressDialogConfig.setMessage("Initializing..");
            progressDialogConfig.setCancelable(false);
            progressDialogConfig.show();
            saveServerURL(getApplicationContext(), this, progressDialogConfig);
        }
        else {
            // With a URL already stored, the config is still refreshed, but with no dialog and no
            // failure message.
            saveServerURL(getApplicationContext(), this, null);
        }

        json = getJSON("category");
        if(json!=null){
            updateData(json);
        }

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        AdView adView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        // Only the ad unit is set here; the first load request comes from onResume, which runs
        // after onCreate.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Dispatches on the clicked view's tag, which must be a String. Tags "1" to "3" each keep the
     * categories whose getDisplay() equals the tag, so tag "2" sends only display-2 categories
     * along with type 2. Before any payload is cached or fetched, that filtered list is empty.
     */
    public void onMenuClicked(View v){
        String tag = (String)v.getTag();
        if(tag.equals("1")){
            ArrayList<Category> category = new ArrayList<>();
            for(Category c: categories){
                if(c.getDisplay() == 1){
                    category.add(c);
                }
            }
            Intent intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("categories", category);
            startActivity(intent);

            // The ad is shown only when it is ready, and a new request is made either way so that
            // a later tap may find one loaded.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            loadAd();
        }
        else if(tag.equals("2")){
            ArrayList<Category> category = new ArrayList<>();
            for(Category c: categories){
                if(c.getDisplay() == 2){
                    category.add(c);
                }
            }
            Intent intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("categories", category);
            startActivity(intent);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            loadAd();
        }
        else if(tag.equals("3")){
            ArrayList<Category> category = new ArrayList<>();
            for(Category c: categories){
                if(c.getDisplay() == 3){
                    category.add(c);
                }
            }
            Intent intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("categories", category);
            startActivity(intent);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            loadAd();
        }
        else if(tag.equals("4")){
            Intent intent = new Intent(this, FavouritesContentReadActivity.class);
            startActivity(intent);
        }
        else if(tag.equals("5")){
            // Adding content requires a stored account; otherwise the user is sent to the sign-in
            // screen with request code 1.
            if (getSignedInUser()!=null) {
                Intent intent = new Intent(this, AddContentActivity.class);
                intent.putExtra("categories", categories);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(this, GoogleSignInActivity.class);
                intent.putExtra("message", "You should be signed in to add content.");
                startActivityForResult(intent, 1);
            }
        }
        else if(tag.equals("6")){
            // Viewing one's own content follows the same rule as tag "5": a stored account is
            // required, or the sign-in screen opens.
            if (getSignedInUser()!=null) {
                Intent intent = new Intent(this, MyContentReadActivity.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(this, GoogleSignInActivity.class);
                intent.putExtra("message", "You should be signed in to view your content.");
                startActivityForResult(intent, 1);
            }
        }
        else if(tag.equals("7")){
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Take a look at "+ getString(R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
        }
        else if(tag.equals("8")){
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Catching ActivityNotFoundException handles devices where no installed app can open
            // the market URI.
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
    }

    private String getJSON(String key){
        SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, null);
    }

    private void updateData(String response){
        Gson gson = new Gson();
        ResponsePayload responsePayload = gson.fromJson(response, ResponsePayload.class);
        // An empty category list leaves the previous categories in place, so an empty server
        // answer does not clear the menu.
        if (!responsePayload.getCategories().isEmpty()) {
            categories = (ArrayList<Category>) responsePayload.getCategories();
        }
    }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch(id){
            case R.id.action_rate:
                // Two fixed account IDs open ApproveContentActivity with the full category list,
                // and every other user, including signed-out ones, is sent to the store listing.
                // getSignedInUser rereads preferences on each call here.
                if(getSignedInUser()!=null && (getSignedInUser().getAccountID().equalsIgnoreCase("100000000000000000001") || getSignedInUser().getAccountID().equalsIgnoreCase("100000000000000000002"))) {
                    Intent intent = new Intent(this, ApproveContentActivity.class);
                    intent.putExtra("categories", categories);
                    startActivity(intent);
                }
                else {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Unable to find market app", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

        // super is called even after action_rate has been handled, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Background fetch of the category list. onPreExecute may show a dialog, doInBackground runs
     * the HTTP call, and onPostExecute caches and applies a successful result on the UI thread.
     */
    private class LoadData extends AsyncTask<String, Integer, HttpResponse<String>> {

        /**
         * Set only when the request throws. A skipped request leaves it null.
         */
        String error = null;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The blocking dialog appears only when no cached categories exist, so users with a
            // cache are not held up by a refresh.
            if (json == null) {
                progressDialog = new ProgressDialog(MenuActivity.this);
                progressDialog.setMessage("please wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected HttpResponse<String> doInBackground(String... strings) {
            HttpResponse<String> request = null;
            try {
                // Request only if server has new data.
                if (MyUtils.isUpdateContent(getApplicationContext(), "categoryTS")) {
                    request = Unirest.get(MyUtils.getServerURL(getApplicationContext()) + "/getCategory")
                            .header("content-type", "application/json")
                            .asString();
                }
            } catch (UnirestException e) {
                error = "Data connection required for initial setup.";
            }
            return request;
        }

        @Override
        protected void onPostExecute(HttpResponse<String> response) {
            if (progressDialog!=null) progressDialog.dismiss();
            // A network error is reported only when there is no cache. With a cache, the error is
            // dropped and, since the response is null, nothing changes.
            if (error != null && json==null) {
                Toast.makeText(MenuActivity.this, error, Toast.LENGTH_SHORT).show();
            }
            else {
                if (response != null && response.getCode() == 200) {
                    // Success is judged by matching the literal text "responseStatus":true in the
                    // body, not by parsing it.
                    if (response.getBody() != null && response.getBody().contains("\"responseStatus\":true")) {
                        // The body is cached and applied before the timestamp is saved, so a
                        // response that fails these checks leaves the timestamp alone, and the
                        // fetch is tried again on a later launch.
                        saveJSON("category", response.getBody());
                        updateData(response.getBody());
                        MyUtils.saveUpdatedTS(getApplicationContext(), "categoryTS");
                    }
                }
            }
            super.onPostExecute(response);
        }

        private void saveJSON(String key, String jsonString){
            SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(key, jsonString);
            // commit() writes synchronously on the UI thread and returns only after the value is
            // stored.
            editor.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void saveServerURL(final Context context, Activity activity, final ProgressDialog progressDialogPassed) {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are reused for up to 3600 seconds before Remote Config asks the server
        // again.
        long cacheExpiration = 3600; // 1 hour in seconds.

        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                if (progressDialogPassed!=null) progressDialogPassed.dismiss();
                if (task.isSuccessful()) {
                    // activateFetched must run before getString, or the read would return the
                    // previously active value instead of the one just fetched.
                    mFirebaseRemoteConfig.activateFetched();
                    SharedPreferences sharedpreferences = context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("server_url", mFirebaseRemoteConfig.getString("server_url"));
                    editor.commit();
                    // Categories are refreshed only after a successful config fetch. On failure,
                    // the screen keeps whatever was loaded from the cache.
                    new LoadData().execute("");
                }
                else {
                    // Only the first-run path passes a dialog, so the failure toast appears only
                    // when no server URL was stored.
                    if (progressDialogPassed!=null) {
                        Toast.makeText(getApplicationContext(), "Initial Setup Failed. Data Connection Required.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests an interstitial only when none is loaded yet, so returning to this screen does
        // not replace an ad that is already ready.
        if (!mInterstitialAd.isLoaded()) {
            loadAd();
        }
    }
}
