/*
 * Static entry points for the game's script side, each forwarding to AdManager or GameServices.
 * Most of them post their work to the UI thread of AdManager's activity, so AdManager.setActivity
 * must have run before any of them is called. vibrateShort, vibrateLong, start, showLeaderboard
 * and setScore instead call GameServices on the calling thread. Event and level calls end in
 * Firebase logging, and ad calls end in AdManager's show and load paths, whose results return to
 * the script as CAdGlobal calls.
 */
package com.sysarix.game.cocos;

import android.annotation.SuppressLint;
import android.util.Log;

import com.sysarix.game.GameServices;

public class JS2J {

    public static void js2JavaSendTDShowClickEvent(String eventName, String url, String sourceFrom) {
        // do nothing
    }

    public static void jsSetUUID(String uuid) {
        // do nothing
    }

    /**
     * Logs the named event with no parameters on the UI thread; AdManager's timer reports its tags
     * through this same method.
     */
    public static void js2SysarixEvent(String event) {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameServices.getInstance().logEvent(event);
            }
        });

    }

    /**
     * level must parse as a long, or logLevelStart throws later on the UI thread rather than in
     * the caller.
     */
    public static void js2SysarixGameStartLevel(String level) {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameServices.getInstance().logLevelStart(level);
            }
        });

    }

    /**
     * Failing and finishing a level log the same event. Only the result value differs: 0 here and
     * 1 in js2SysarixGameFinishLevel.
     */
    public static void js2SysarixGameFailLevel(String level) {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameServices.getInstance().logLevelEnd(level, 0);
            }
        });

    }

    public static void js2SysarixGameFinishLevel(String level) {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameServices.getInstance().logLevelEnd(level, 1);
            }
        });

    }

    /**
     * Each call that passes AdManager's installer check starts another repeating 80 s timer.
     */
    public static void js2JSysarixAdStart() {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().scheduleInterstitialAd();
            }
        });

    }

    /**
     * Loading runs on the UI thread, and readiness comes back to the script as
     * JSBInterstitialAdReady and JSBRewardAdReady.
     */
    public static void js2JSysarixAdInit() {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().initAds();
            }
        });
    }

    public static void js2JSysarixBannerAdShow() {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void js2JSysarixBannerAdHide() {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @SuppressLint("LongLogTag")
    public static void js2JSysarixRewardedVideoBadgeView(final String scene,final String subPortal) {
        Log.d("js2JSysarixRewardedVideoBadgeView ",  "js2JSysarixRewardedVideoBadgeView scene=" + scene + " subPortal="+subPortal);

        // scene and subPortal are stored on GameServices on the calling thread, before the
        // UI-thread post.
        GameServices.getInstance().scene=scene;
        GameServices.getInstance().subPortal=subPortal;
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showRewardedBadgeView(scene,subPortal);
            }
        });
    }

    /**
     * If no rewarded ad is ready, the script receives JSBRewardAdShowError while a new ad loads.
     */
    public static void js2JSysarixRewardedVideoAdShow(final String scene,final String subPortal) {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showRewardedAd(scene,subPortal);
            }
        });
    }

    public static void js2JSysarixInterstitialAdShow(final String scene,final String subPortal) {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitialAd(scene,subPortal);
            }
        });
    }

    /**
     * Runs on the calling thread; GameServices.init must have set the vibrator first.
     */
    public static void vibrateShort() {
        GameServices.getInstance().vibrateShort();
    }

    public static void vibrateLong() {
        GameServices.getInstance().vibrateLong();
    }

    public static void start() {
        // Calls GameServices directly on the calling thread, without a UI-thread post.
        GameServices.getInstance().checkGoogleSignIn();
    }

    public static void shareApp() {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameServices.getInstance().shareApp();
            }
        });
    }

    public static void navigateToMarket() {
        AdManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameServices.getInstance().navigateToMarket();
            }
        });
    }

    /**
     * No post here: GameServices.showLeaderboard posts to the UI thread through its own activity,
     * which is set apart from AdManager's.
     */
    public static void showLeaderboard(int id) {
        GameServices.getInstance().showLeaderboard(id);
    }

    /**
     * Ids of 0 or below are dropped inside submitScore before any UI post.
     */
    public static void setScore(int score, int id) {
        GameServices.getInstance().submitScore(score,id);
    }
}
