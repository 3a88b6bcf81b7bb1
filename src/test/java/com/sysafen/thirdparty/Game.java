/*
 * Builds a Robolectric game. The constructor writes the given meta-data into the package manager,
 * starts an activity and calls Enhance.initialize. The instance then serves as interstitial
 * listener, rewarded listener and reward callback at once. Every event is appended to heard as a
 * short string, so a test compares one list to see both what happened and in what order, across
 * listener and callback.
 */
package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A game as the tests play it: its application's meta-data, its activity started with
 * Enhance.initialize, and everything the adapters tell it, in order.
 */
class Game implements InterstitialAdSdk.Listener, RewardedAdSdk.Listener, RewardCallback {

    /**
     * Filled on the main thread as events are delivered. Tests clear it to assert on later steps
     * alone.
     */
    final List<String> heard = new ArrayList<String>();

    final ActivityController<Activity> activity;

    /** Starts the game with meta-data given as key, value pairs (Boolean or String values). */
    Game(Object... metaData) {
        // Keys sit at even indexes, each followed by its value, so metaData[i + 1] needs an even
        // count.
        Bundle bundle = new Bundle();
        for (int i = 0; i < metaData.length; i += 2) {
            // A null value is not a Boolean, so it is stored with putString; OguryTest relies on
            // this for a null ad unit id.
            if (metaData[i + 1] instanceof Boolean) {
                bundle.putBoolean((String) metaData[i], (Boolean) metaData[i + 1]);
            } else {
                bundle.putString((String) metaData[i], (String) metaData[i + 1]);
            }
        }
        Application application = RuntimeEnvironment.getApplication();
        // Enhance.getMetadata reads ApplicationInfo.metaData from the package manager, so
        // replacing it here changes what the adapters see.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = bundle;

        // setup() brings the activity to resumed before Enhance.initialize registers its lifecycle
        // callbacks. That is why initialize sets the foreground activity itself, and why tests
        // call pause to clear it.
        activity = Robolectric.buildActivity(Activity.class).setup();
        Enhance.initialize(activity.get());
    }

    /** Runs what the SDKs and adapters have posted to the main thread by now. */
    static void idle() {
        // Tasks that timer threads post while a test sleeps run only at the next call to this
        // method.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void onInterstitialReady() {
        heard.add("ready");
    }

    public void onInterstitialUnavailable() {
        heard.add("unavailable");
    }

    public void onInterstitialShowing() {
        heard.add("showing");
    }

    public void onInterstitialCompleted() {
        heard.add("completed");
    }

    public void onInterstitialClicked() {
        heard.add("clicked");
    }

    public void onInterstitialFailedToShow() {
        heard.add("failed to show");
    }

    public void onRewardedAdLoading() {
        heard.add("loading");
    }

    public void onRewardedAdReady(Placement placement) {
        heard.add("ready " + placement);
    }

    public void onRewardedAdUnavailable(Placement placement) {
        heard.add("unavailable " + placement);
    }

    public void onRewardedAdShowing(Placement placement) {
        heard.add("showing " + placement);
    }

    public void onRewardedAdClicked(Placement placement) {
        heard.add("clicked " + placement);
    }

    public void onRewardedAdCompleted() {
        heard.add("completed");
    }

    public void onRewardGranted(int amount, RewardType type) {
        heard.add("granted " + amount + " " + type);
    }

    public void onRewardDeclined() {
        heard.add("declined");
    }

    public void onRewardUnavailable() {
        heard.add("reward unavailable");
    }
}
