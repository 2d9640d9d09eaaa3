/*
 * Robolectric tests that call JS2J and read the outcome back from ShadowLog, where the analytics
 * stub logs events and the bridge stub logs scripts. The stubs post their work to the paused main
 * looper, so the tests run it with idleFor before reading. events() and scripts() then clear the
 * whole log, so each assertion sees only what came after the previous read.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sysarix.game.GameServices;
import com.sysarix.game.cocos.AdManager;
import com.sysarix.game.cocos.JS2J;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each test starts the app as Android does, then calls JS2J as the game's script would. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * shareApp and navigateToMarket must both produce exactly this URL; it ends in the package
     * name the first test checks.
     */
    static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.sysarix.game.zumaclassic";

    static AppActivity start() {
        // Drives create, start and resume, so AppActivity.onCreate has bound the singletons before
        // any JS2J call.
        return Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
    }

    static void idleFor(long millis) {
        // The main looper runs posted work only when idled. 0 runs what is due now; a longer span
        // also moves its clock, so delayed posts such as the 5000 ms ad close fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the stand-ins wrote to the log under tag. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Reads, then clears, the log. */
    static List<String> drain(String tag) {
        List<String> messages = logs(tag);
        // Clears every tag, not only this one.
        ShadowLog.clear();
        return messages;
    }

    static List<String> events() {
        return drain(FirebaseAnalytics.TAG);
    }

    static List<String> scripts() {
        // Runs pending looper work first; otherwise the scripts it would post are not yet logged.
        idleFor(0);
        return drain(Cocos2dxJavascriptJavaBridge.TAG);
    }

    @Test
    public void startJoinsTheGameScriptToAnalytics() {
        AppActivity activity = start();
        JS2J.js2SysarixEvent("C_Menu_Open");
        assertEquals(Arrays.asList("C_Menu_Open"), events());
        assertEquals("com.sysarix.game.zumaclassic", activity.getPackageName());
    }

    @Test
    public void levelEventsCarryTheLevelAndResult() {
        start();
        JS2J.js2SysarixGameStartLevel("12");
        JS2J.js2SysarixGameFailLevel("12");
        JS2J.js2SysarixGameFinishLevel("12");
        // Fail logs result=0 and finish logs result=1; parameters print in sorted key order, so
        // levelID precedes result.
        assertEquals(Arrays.asList("C_Game_Level_Start levelID=12", "C_Game_Level_End levelID=12 result=0",
                "C_Game_Level_End levelID=12 result=1"), events());
        // Level ids are parsed as integers: a word or a decimal throws NumberFormatException, and
        // no event is logged.
        assertThrows(NumberFormatException.class, () -> JS2J.js2SysarixGameStartLevel("twelve"));
        assertThrows(NumberFormatException.class, () -> JS2J.js2SysarixGameFinishLevel("1.5"));
        assertEquals(Arrays.asList(), events());
    }

    @Test
    public void adInitLoadsBothAds() {
        start();
        JS2J.js2JSysarixAdInit();
        // The stub reports each load through the main looper, which scripts() idles before
        // reading.
        assertEquals(Arrays.asList("CAdGlobal.JSBInterstitialAdReady()", "CAdGlobal.JSBRewardAdReady()"), scripts());
    }

    @Test
    public void interstitialShowsWhenReadyAndLoadsWhenNot() {
        start();
        JS2J.js2JSysarixAdInit();
        scripts();
        JS2J.js2JSysarixInterstitialAdShow("menu", "home");
        // The first show takes the one ready ad; the second finds none, reports an error and loads
        // again, and that load's Ready comes in the same idle.
        JS2J.js2JSysarixInterstitialAdShow("menu", "home");
        assertEquals(Arrays.asList("CAdGlobal.JSBInterstitialAdOpen()", "CAdGlobal.JSBInterstitialAdError()",
                "CAdGlobal.JSBInterstitialAdReady()"), scripts());
        // 5000 ms is ON_SCREEN_MILLIS: the shown ad closes, then a fresh one loads.
        idleFor(5000);
        assertEquals(Arrays.asList("CAdGlobal.JSBInterstitialAdClose()", "CAdGlobal.JSBInterstitialAdReady()"), scripts());
    }

    @Test
    public void rewardedAdRewardsWhenReadyAndIsSetUpAgainWhenNot() {
        start();
        JS2J.js2JSysarixAdInit();
        scripts();
        JS2J.js2JSysarixRewardedVideoAdShow("shop", "coins");
        // Same as the interstitial, with ShowError for the failed show.
        JS2J.js2JSysarixRewardedVideoAdShow("shop", "coins");
        assertEquals(Arrays.asList("CAdGlobal.JSBRewardAdOpen()", "CAdGlobal.JSBRewardAdShowError()",
                "CAdGlobal.JSBRewardAdReady()"), scripts());
        // The stub rewards as the ad closes, before onAdHidden, hence Rewarded before Close.
        idleFor(5000);
        assertEquals(Arrays.asList("CAdGlobal.JSBRewardAdRewarded()", "CAdGlobal.JSBRewardAdClose()",
                "CAdGlobal.JSBRewardAdReady()"), scripts());
    }

    @Test
    public void failedLoadsRetryWithTheirOwnBackoff() throws Exception {
        AppActivity activity = start();
        JS2J.js2JSysarixAdInit();
        scripts();
        AdManager ads = AdManager.getInstance();
        // AdManager's own onAdLoadFailed serves the interstitial, but the rewarded ad's listener
        // sits in FullscreenAd's field. It is reached by reflection on the instance that
        // MaxRewardedAd.getInstance shares per ad unit id.
        Field listener = MaxRewardedAd.class.getSuperclass().getDeclaredField("listener");
        listener.setAccessible(true);
        MaxAdListener rewarded = (MaxAdListener) listener.get(MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", activity));
        // Seven failures give retries after 2, 4, 8, 16, 32, 64 and again 64 s: the wait doubles
        // per failure, up to 64 s.
        for (int failures = 0; failures < 7; failures++) {
            ads.onAdLoadFailed("YOUR_INTERSTITIAL_AD_UNIT_ID", null);
        }
        // The rewarded ad keeps its own failure count, so its two failures give 2 and 4 s.
        rewarded.onAdLoadFailed("YOUR_REWARDED_AD_UNIT_ID", null);
        rewarded.onAdLoadFailed("YOUR_REWARDED_AD_UNIT_ID", null);
        List<String> loads = new ArrayList<>();
        // Each Ready script found in a second marks one retry that loaded, named by its ad.
        for (int second = 1; second <= 64; second++) {
            idleFor(1000);
            for (String script : scripts()) {
                loads.add(second + (script.contains("Interstitial") ? " interstitial" : " rewarded"));
            }
        }
        assertEquals(Arrays.asList("2 interstitial", "2 rewarded", "4 interstitial", "4 rewarded", "8 interstitial",
                "16 interstitial", "32 interstitial", "64 interstitial", "64 interstitial"), loads);
        // each load has reset the count
        ads.onAdLoadFailed("YOUR_INTERSTITIAL_AD_UNIT_ID", null);
        // After the reset one failure waits 2 s again: nothing at 1999 ms, the load at 2000 ms.
        idleFor(1999);
        assertEquals(Arrays.asList(), scripts());
        idleFor(1);
        assertEquals(Arrays.asList("CAdGlobal.JSBInterstitialAdReady()"), scripts());
    }

    @Test
    public void badgeViewKeepsSceneAndSubPortal() {
        start();
        // Scene and sub-portal land in GameServices' public fields.
        JS2J.js2JSysarixRewardedVideoBadgeView("shop", "coins");
        assertEquals("shop", GameServices.getInstance().scene);
        assertEquals("coins", GameServices.getInstance().subPortal);
    }

    @Test
    public void shareAppSendsTheStoreUrlThroughAChooser() {
        AppActivity activity = start();
        JS2J.shareApp();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The SEND intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE_URL, send.getStringExtra(Intent.EXTRA_TEXT));
        // Both intents must carry FLAG_ACTIVITY_NEW_TASK, which the AND of their flags tests.
        assertTrue((chooser.getFlags() & send.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void navigateToMarketViewsTheStoreUrl() {
        AppActivity activity = start();
        JS2J.navigateToMarket();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE_URL, view.getDataString());
    }

    @Test
    public void vibrationsRunShortAndLong() {
        AppActivity activity = start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        JS2J.vibrateShort();
        // Short is 50 ms and long is 500 ms, read from the shadow's last vibration.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        JS2J.vibrateLong();
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }
}
