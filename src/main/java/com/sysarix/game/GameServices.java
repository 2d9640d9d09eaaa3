/*
 * Keeps one shared instance that wraps Firebase Analytics, the vibrator service and intents for
 * sharing the app and opening its store page. init(Context) must run before any vibrate or log
 * call, because it is the only place the analytics and vibrator fields are set. setActivity must
 * run before shareApp or navigateToMarket, which start activities from the stored Activity. JS2J
 * forwards the game's events here and also stores scene and subPortal on this instance.
 */
package com.sysarix.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.facebook.h;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GameServices {
    /**
     * Created lazily by getInstance, so every caller shares this one object and its fields.
     */
    private static GameServices instance;
    private FirebaseAnalytics analytics;
    private Vibrator vibrator;
    public String store = "Google";
    private Context context = null;
    private Activity activity = null;
    /**
     * Key passed to GoogleSignInUtil.getBoolean together with the stored context.
     */
    public static String signInKey = "GoogleGameSignInIsBank";
    public String scene;
    public String subPortal;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public static GameServices getInstance() {
        if (instance == null) {
            instance = new GameServices();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void init(Context context) {
        this.context = context;
        // Both handles are fetched once here and reused by every later log and vibrate call.
        this.analytics = FirebaseAnalytics.getInstance(this.context);
        vibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        h.a(true);
        h.c();
    }

    /**
     * Vibrates for 50 ms, while vibrateLong uses 500 ms; the vibrator must already have been set
     * by init.
     */
    public void vibrateShort() {
        vibrator.vibrate(50);
    }

    public void vibrateLong() {
        vibrator.vibrate(500);
    }

    public void checkGoogleSignIn() {
        if (GoogleSignInUtil.getBoolean(context, signInKey)) {

        }
    }

    public void logEvent(String event) {
        // The parameter bundle is empty, so only the event name is recorded.
        Bundle bundle = new Bundle();
        this.analytics.logEvent(event, bundle);
    }

    public void logLevelStart(String level) {
        Bundle bundle = new Bundle();
        // The level string must be a decimal integer: "12" becomes levelID 12, while "12a" makes
        // Long.parseLong throw NumberFormatException before anything is logged.
        bundle.putLong("levelID", Long.parseLong(level));
        this.analytics.logEvent("C_Game_Level_Start", bundle);
    }

    public void logLevelEnd(String level, int state) {
        Bundle bundle = new Bundle();
        bundle.putLong("levelID", Long.parseLong(level));
        // state comes from JS2J as 0 for a failed level and 1 for a finished one, and is stored as
        // a long under "result".
        bundle.putLong("result", state);
        this.analytics.logEvent("C_Game_Level_End", bundle);
    }

    public void submitScore(int score, int id) {
        if (id <= 0) return;
        GameServices.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void showLeaderboard(int id) {
        GameServices.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void shareApp() {

        // If no app can handle the send intent, the ActivityNotFoundException is caught and the
        // call does nothing.
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysarix.game.zumaclassic");
            shareIntent.setType("text/plain");
            // Both the inner intent and the chooser carry FLAG_ACTIVITY_NEW_TASK, so the launch
            // starts its own task.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent share = Intent.createChooser(shareIntent, null);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getInstance().activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void navigateToMarket() {

        try {
            // ACTION_VIEW on an https URI lets any app that handles the link open the page; when
            // none does, the catch below turns the call into a no-op.
            Uri myUri = Uri.parse("https://play.google.com/store/apps/details?id=com.sysarix.game.zumaclassic");
            Intent androidGoToMarket = new Intent(Intent.ACTION_VIEW);
            androidGoToMarket.setData(myUri);
            androidGoToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getInstance().activity.startActivity(androidGoToMarket);

        } catch (ActivityNotFoundException e) {

        }
    }
}
