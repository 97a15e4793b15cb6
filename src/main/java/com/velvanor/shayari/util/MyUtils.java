/*
 * Static helpers over the private MyPREFERENCES file: the server base URL, per-key refresh
 * timestamps and the stored signed-in user. isUpdateContent and saveUpdatedTS work as a pair: the
 * first checks the time that the second stored under a key.
 */
package com.velvanor.shayari.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvanor.shayari.entities.User;

public class MyUtils {

    public static String getServerURL(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        // Returns null when no server_url is stored; LoadData concatenates this value into its
        // request URL.
        return sharedpreferences.getString("server_url", null);
    }


    public static boolean isUpdateContent(Context context, String key){

        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        // A key that was never saved reads as 0, so the elapsed time is very large and an update
        // is reported as due.
        long lastTS = sharedpreferences.getLong(key, 0L);

        long curr = System.currentTimeMillis();

        // 21600000 ms is six hours. For example, a timestamp saved 7 hours ago gives true, and one
        // saved 5 hours ago gives false.
        if(curr - lastTS > 21600000)
            return true;
        else
            return false;
    }

    public static void saveUpdatedTS(Context context, String key){

        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(key,System.currentTimeMillis());
        // commit writes synchronously, so the new timestamp is stored before this method returns.
        editor.commit();
    }

    /**
     * The signed-in account, or null when no accountID is stored.
     */
    public static User getUser(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        String accountID = sharedpreferences.getString("accountID", null);
        if (accountID == null) {
            return null;
        }
        User user = new User();
        user.setAccountID(accountID);
        user.setName(sharedpreferences.getString("accountName", null));
        user.setUrl(sharedpreferences.getString("accountPhoto", null));
        return user;
    }
}
