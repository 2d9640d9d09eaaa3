/*
 * A static helper that looks up a boolean in the app's default shared preferences for any caller
 * holding a Context.
 */
package com.sysarix.game;

import android.content.Context;
import android.preference.PreferenceManager;

public class GoogleSignInUtil {
    /**
     * Reads a boolean flag from the app's shared preferences, false when it is unset.
     */
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
