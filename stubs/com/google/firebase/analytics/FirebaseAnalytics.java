// Stand-in for Firebase Analytics (an analytics service, not reachable here): logEvent writes the
// event name and its parameters, in key order, to the log instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        // A null Bundle throws here, while Firebase's logEvent accepts null parameters.
        for (String key : new TreeSet<>(params.keySet())) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }
}
