/*
 * Wraps the Chartboost interstitial at the "Default" location for the host ad framework. The
 * constructor checks a metadata switch and the shared CommonChartboost setup, registers a listener
 * and requests a cached ad. It sets m_isConfigured only if every one of those steps succeeds.
 * showInterstitialAd reads that flag and Chartboost's cache state, then queues the show on the
 * foreground activity's UI thread. SDK events arrive later through the listener from getListener,
 * which turns them into the base class's notifications.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonChartboost;

import fgl.com.chartboost.sdk.Chartboost;

public class InterstitialChartboost extends InterstitialAdSdk {


    /**
     * Stays false unless the constructor's try block runs to its end; while false, every show
     * request fails at once.
     */
    boolean m_isConfigured = false;

    public InterstitialChartboost() {

        // The null check on getInstance() comes first, so isConfigured() is never called on a null
        // instance.
        if (!getBooleanMetadata("fgl.chartboost.interstitials_enable") || CommonChartboost.getInstance() == null || !CommonChartboost.getInstance().isConfigured()) {

            logDebug("interstitials not configured");

        } else {

            try {

                // The listener is attached before caching; if either call throws, the catch blocks
                // below leave m_isConfigured false.
                CommonChartboost.getInstance().setInterstitialsListener(getListener());

                logDebug("interstitials: cache ad");

                Chartboost.cacheInterstitial("Default");

                m_isConfigured = true;

                logDebug("interstitials: ready");

            } catch (Exception e) {
                logDebug("exception initializing Chartboost: " + e.toString());
                e.printStackTrace();
            } catch (Error e) {
                logDebug("error initializing Chartboost: " + e.toString());
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean showInterstitialAd() {
        // Passes a null model name, which the overload never reads.
        return showInterstitialAd(null);
    }

    @Override
    public boolean showInterstitialAd(String modelName) {

        if (!m_isConfigured) {

            logDebug("not configured");

            onInterstitialFailedToShow();
            return false;
        }

        try {

            Activity activity = Enhance.getForegroundActivity();
            // A show needs both a foreground activity and a cached ad; lacking either, failure is
            // reported and false is returned right away.
            if (activity == null || !Chartboost.hasInterstitial("Default")) {

                logDebug("no ad is currently ready");

                onInterstitialFailedToShow();
                return false;
            }

            logDebug("interstitial: show");

            Runnable r = new Runnable() {
                public void run() {
                    try {

                        Chartboost.showInterstitial("Default");

                    } catch (Exception e) {
                        logError("exception in Chartboost.showInterstitial: " + e.toString(), e);
                    } catch (Error e) {
                        logError("error in Chartboost.showInterstitial: " + e.toString(), e);
                    }
                }
            };

            // True is returned as soon as the show is queued, so an exception thrown later inside
            // the runnable is only logged and sends no failed-to-show notification.
            activity.runOnUiThread(r);

            return true;

        } catch (Exception e) {
            logError("exception showing Chartboost ad: " + e.toString(), e);
        } catch (Error e) {
            logError("error showing Chartboost ad: " + e.toString(), e);
        }

        // Reached only when the try block threw before returning.
        onInterstitialFailedToShow();
        return false;
    }


    @Override
    public String getSdkId() {
        return "chartboost";
    }

    @Override
    public String getSdkName() {
        return "Chartboost";
    }

    @Override
    public String getSdkVersion() {

        // Returned unchanged when getSDKVersion throws.
        String version = "0.0.0";

        try {
            version = Chartboost.getSDKVersion();
        } catch (Exception e) {
            logVersionError("exception in Chartboost.getSDKVersion: " + e.toString(), e);
        } catch (Error e) {
            logVersionError("error in Chartboost.getSDKVersion: " + e.toString(), e);
        }

        return version;
    }

    @Override
    public void forceHide() {
    }


    /**
     * Each event is forwarded through InterstitialChartboost.this to the wrapper's base class; an
     * availability of true becomes ready, false becomes unavailable, and a close is reported as
     * completed.
     */
    CommonChartboost.Listener getListener() {
        return new CommonChartboost.Listener() {
            @Override
            public void onAdAvailabilityChanged(boolean isAvailable) {
                logDebug("interstitial: onAdAvailabilityChanged, isAvailable: " + isAvailable);

                if (isAvailable) {
                    InterstitialChartboost.this.onInterstitialReady();
                } else {
                    InterstitialChartboost.this.onInterstitialUnavailable();
                }
            }

            @Override
            public void onAdShowing() {
                logDebug("interstitial: onAdShowing");
                InterstitialChartboost.this.onInterstitialShowing();
            }

            @Override
            public void onAdClosed() {
                logDebug("interstitial: onAdClosed");
                InterstitialChartboost.this.onInterstitialCompleted();
            }

            @Override
            public void onAdClicked() {
                logDebug("interstitial: onAdClicked");
                InterstitialChartboost.this.onInterstitialClicked();
            }

        };
    }

}
