// Stand-in for the StartApp ad SDK's start-up call: there is no ad network to initialise here.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
