/*
 * Checks that js2JSysarixAdStart starts a timed interstitial only when the installer is not the
 * Play Store. With the installer set to com.android.vending the call adds no timer, while the two
 * calls under an F-Droid installer add two. After about 80 s of wall-clock time both ticks log
 * C_X_TimeInterstitialAd_Tag, but the single loaded interstitial is shown once, so exactly one
 * open script and one _Ad_Has event follow.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.events;
import static org.cocos2dx.javascript.AppActivityTest.idleFor;
import static org.cocos2dx.javascript.AppActivityTest.logs;
import static org.cocos2dx.javascript.AppActivityTest.scripts;
import static org.cocos2dx.javascript.AppActivityTest.start;
import static org.junit.Assert.assertEquals;

import com.sysarix.game.cocos.JS2J;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Its own test class, so its own JVM: AdManager's timers tick on after the test. */
@RunWith(RobolectricTestRunner.class)
public class AdStartTest {
    @Test
    public void timedInterstitialsOnlyForInstallsOutsideThePlayStore() throws Exception {
        AppActivity activity = start();
        JS2J.js2JSysarixAdInit();
        scripts();
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        JS2J.js2JSysarixAdStart();
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "org.fdroid.fdroid");
        JS2J.js2JSysarixAdStart();
        JS2J.js2JSysarixAdStart();
        // the timers' first ticks come 80 s after the calls, on the clock of the wall
        Thread.sleep(83_000);
        // Runs whatever the ticks posted to the main looper.
        idleFor(0);
        assertEquals(Arrays.asList("CAdGlobal.JSBInterstitialAdOpen()"), logs(Cocos2dxJavascriptJavaBridge.TAG));
        assertEquals(Arrays.asList("C_X_TimeInterstitialAd_Tag", "C_X_TimeInterstitialAd_Tag",
                "C_X_TimeInterstitialAd_Tag_Ad_Has"), events());
    }
}
