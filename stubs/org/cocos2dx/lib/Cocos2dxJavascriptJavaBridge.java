// Stand-in for the Cocos2d-x engine's JavaScript VM (not rebuilt): evalString writes the script
// it was given to the log, so what the game's script would be told can be read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
