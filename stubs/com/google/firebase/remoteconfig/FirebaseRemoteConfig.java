// Stand-in for Firebase Remote Config. Its one value, "server_url", comes from a setting that
// points at this machine: the system property server_url. A fetch fails when it is absent.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        String url = System.getProperty("server_url");
        if (url == null) {
            return new Task<>(null, new Exception("Remote Config could not be reached"));
        }
        fetched.put("server_url", url);
        return new Task<>(null, null);
    }

    public synchronized boolean activateFetched() {
        active.putAll(fetched);
        return !fetched.isEmpty();
    }

    public synchronized String getString(String key) {
        return active.containsKey(key) ? active.get(key) : "";
    }
}
