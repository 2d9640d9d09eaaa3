/*
 * Loads and shows interstitial and rewarded ads through AppLovin MAX, and reports each ad event
 * back to the game's script by evaluating CAdGlobal calls on the GL thread. The class itself is
 * the interstitial listener, and the rewarded ad gets an anonymous listener. Both ads reload after
 * they are hidden or fail to display, and failed loads retry after a delay that doubles up to a
 * cap. The interstitialShowing flag is shared by the reload logic and the timed interstitial.
 * setActivity, and context for the installer check, must be set before initAds or
 * scheduleInterstitialAd.
 */
package com.sysarix.game.cocos;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdManager implements MaxAdListener {
    private static AdManager instance;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive interstitial load failures. It is reset to 0 on a successful load and is
     * the exponent of the retry delay.
     */
    private int interstitialRetryCount;
    private int rewardedRetryCount;
    private String interstitialAdUnitId  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String rewardedAdUnitId  = "YOUR_REWARDED_AD_UNIT_ID";
    /**
     * Public so the timer task can read it through getInstance(); it is true from onAdDisplayed
     * until onAdHidden or onAdDisplayFailed.
     */
    public boolean interstitialShowing =false;
    /**
     * Must be set by the caller, because isInstalledFromPlayStore reads the package manager from
     * it.
     */
    public Context context = null;
    public Activity activity = null;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isInstalledFromPlayStore() {
        try {
            // getInstallerPackageName yields null when no installer is recorded, and equals then
            // returns false. Any exception, including one from a null context, also gives false.
            String installingPackageName = context.getPackageManager().getInstallerPackageName("com.sysarix.game.zumaclassic");
            return "com.android.vending".equals(installingPackageName);
        } catch (Exception e) {
            return false;
        }
    }

    public void scheduleInterstitialAd() {
        // The timed interstitial starts only when the installer check returns false.
        if(isInstalledFromPlayStore()) return;
        TimerTask task = new TimerTask() {
            public void run() {
                AdManager.getInstance().activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tag event is logged on every tick, before the show decision.
                        JS2J.js2SysarixEvent("C_X_TimeInterstitialAd_Tag");
                        // The flag is checked first, so a tick never shows an interstitial over
                        // one already on screen and only logs that case.
                        if(AdManager.getInstance().interstitialShowing){
                            Log.d("SHAREit", "非GP用户 有广告展示就跳过 ");
                            JS2J.js2SysarixEvent("C_X_TimeInterstitialAd_Tag_Ad_Has");
                        } else if(interstitialAd.isReady())
                            interstitialAd.showAd();
                        else{
                            // When nothing is ready, the miss is logged and a fresh interstitial
                            // is loaded for a later tick.
                            JS2J.js2SysarixEvent("C_X_TimeInterstitialAd_Tag_Ad_NoAd");
                            loadInterstitialAd();
                        }
                    }
                });
            }
        };

        // A daemon timer, so its thread does not keep the process alive; each call to this method
        // starts another such timer.
        Timer timer = new Timer(true);
        final long ONE_MINUTE_IN_MILLIS = 60000;
        // Delay and period are both 60000 + 60000/3 = 80000 ms, so the first check runs 80 s after
        // scheduling and then every 80 s.
        timer.schedule(task, ONE_MINUTE_IN_MILLIS + ONE_MINUTE_IN_MILLIS/3, ONE_MINUTE_IN_MILLIS + ONE_MINUTE_IN_MILLIS/3);
    }

    /**
     * Starts loading both ad types. The activity must already be set, since both loaders pass it
     * to MAX.
     */
    public void initAds() {
        loadInterstitialAd();
        loadRewardedAd();
    }

    void loadInterstitialAd() {
        // Each call builds a fresh interstitial object and replaces the previous one, which is
        // destroyed unless it is on screen. The listener is attached before loadAd so no callback
        // is missed.
        if (interstitialAd != null && !interstitialShowing) interstitialAd.destroy();
        interstitialAd = new MaxInterstitialAd(interstitialAdUnitId, this.activity);
        interstitialAd.setListener(this);

        interstitialAd.loadAd();
    }

    void loadRewardedAd() {
        // Each call sets a new listener on the returned ad object and then starts a load.
        rewardedAd = MaxRewardedAd.getInstance(rewardedAdUnitId, this.activity );
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                rewardedRetryCount = 0;
                evaluateJs("CAdGlobal.JSBRewardAdReady()");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                rewardedRetryCount++;
                // The delay is 2^min(6, retries) seconds: 1 failure gives 2 s, 3 failures give 8
                // s, and 6 or more stay at 64 s.
                long retryDelay = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min(6, rewardedRetryCount)));
                // The Handler is bound to the looper of the thread running this callback, and the
                // retry reloads the same rewarded object.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        rewardedAd.loadAd();
                    }
                }, retryDelay);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                evaluateJs("CAdGlobal.JSBRewardAdOpen()");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // The next ad is requested before the script is told the ad closed, so loading
                // starts at once.
                rewardedAd.loadAd();
                evaluateJs("CAdGlobal.JSBRewardAdClose()");
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                rewardedAd.loadAd();
                evaluateJs("CAdGlobal.JSBRewardAdShowError()");
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd ad) {}

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) {}

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                evaluateJs("CAdGlobal.JSBRewardAdRewarded()");
            }
        });

        rewardedAd.loadAd();
    }

    public void showRewardedAd(String scene,String subPortal) {
        // With no ready ad, the script gets a show-error callback at once and a full reload
        // starts, instead of waiting for an ad.
        if( rewardedAd.isReady() ){
            rewardedAd.showAd();
        }
        else{
            evaluateJs("CAdGlobal.JSBRewardAdShowError()");
            loadRewardedAd();
        }
    }

    public void showRewardedBadgeView(String scene,String subPortal) {
    }

    public void showInterstitialAd(String scene,String subPortal) {
        // Follows the same pattern as showRewardedAd: without a ready ad, the script is told of
        // the error and a new interstitial is loaded.
        if(interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
        else{
            evaluateJs("CAdGlobal.JSBInterstitialAdError()");
            loadInterstitialAd();
        }
    }

    public void evaluateJs( final String script ) {
        ((AppActivity)activity).runOnGLThread( new Runnable() {
            @Override
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString( script );
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A success resets the backoff, so the next failure waits only 2 s.
        interstitialRetryCount = 0;
        evaluateJs("CAdGlobal.JSBInterstitialAdReady()");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        interstitialRetryCount++;
        // Uses the same backoff as the rewarded ad: 2 s, 4 s, 8 s and so on, up to 64 s.
        long retryDelay = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min(6, interstitialRetryCount)));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // Reloads the current interstitial object instead of building a new one through
                // loadInterstitialAd.
                interstitialAd.loadAd();
            }
        }, retryDelay);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Set before the script is notified, so the timer and loadInterstitialAd treat the ad as
        // on screen.
        interstitialShowing=true;
        evaluateJs("CAdGlobal.JSBInterstitialAdOpen()");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        evaluateJs("CAdGlobal.JSBInterstitialAdClose()");
        // Clearing the flag lets the timer show ads again and lets loadInterstitialAd destroy this
        // object on its next call.
        interstitialShowing=false;
        interstitialAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        evaluateJs("CAdGlobal.JSBInterstitialAdClose()");
        interstitialShowing=false;
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

}
