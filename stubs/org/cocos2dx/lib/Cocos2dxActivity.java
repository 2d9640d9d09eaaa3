// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): there is no GL
// surface, so runOnGLThread runs the Runnable later on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
