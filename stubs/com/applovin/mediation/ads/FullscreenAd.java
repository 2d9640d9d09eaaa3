// Stand-in for AppLovin MAX's full-screen ads (an ad service, not rebuilt), a plain ad network:
// a load always fills, reported through the main looper; a shown ad stays on screen until it
// closes by itself a few seconds later, and is then no longer ready.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    /**
     * Counted on the main looper's clock, which tests advance with idleFor; a real MAX ad stays
     * until the user closes it.
     */
    static final long ON_SCREEN_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad = new MaxAd() {
    };
    private boolean ready;
    MaxAdListener listener;

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        handler.postDelayed(() -> {
            closing(ad);
            listener.onAdHidden(ad);
        }, ON_SCREEN_MILLIS);
    }

    /** Drops the pending callbacks and the listener; the ad is no longer ready. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        listener = null;
    }

    /** Runs as the ad closes, before onAdHidden. */
    void closing(MaxAd ad) {
    }
}
