/*
 * Wraps Chartboost rewarded video at the "Default" location. The constructor uses the same gate
 * and caching pattern as the interstitial wrapper, and m_isConfigured records whether it
 * succeeded. isAvailable and showRewardedAd both ask Chartboost whether a video is cached. A show
 * stores its placement in m_shownPlacement so that later showing and clicked events can report it.
 * Availability changes, by contrast, are reported for Placement.ANY. Every grant is reported as an
 * amount of 0 of type ITEM.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonChartboost;

import fgl.com.chartboost.sdk.Chartboost;

public class RewardedChartboost extends RewardedAdSdk {

    /**
     * False until the constructor's try block completes; showRewardedAd fails every request while
     * it is false, and isAvailable returns false.
     */
    boolean m_isConfigured = false;

    /**
     * Set only after a show request passes its checks, and read by the onAdShowing and onAdClicked
     * callbacks; it is null before the first such show.
     */
    Placement m_shownPlacement;

    public RewardedChartboost() {

        // Both null and unconfigured shared setups skip configuration, leaving the flag false.
        if (!getBooleanMetadata("fgl.chartboost.rewarded_enable") || CommonChartboost.getInstance() == null || !CommonChartboost.getInstance().isConfigured()) {

            logDebug("rewarded ads not configured");

        } else {

            try {

                // If registering or caching throws, the catch blocks below leave m_isConfigured
                // false.
                CommonChartboost.getInstance().setRewardedAdsListener(getListener());

                logDebug("rewarded: cache ad");

                Chartboost.cacheRewardedVideo("Default");

                m_isConfigured = true;

                logDebug("rewarded: ready");

            } catch (Exception e) {
                logDebug("exception initializing Chartboost: " + e.toString());
                e.printStackTrace();
            } catch (Error e) {
                logDebug("error initializing Chartboost: " + e.toString());
                e.printStackTrace();
            }

        }

    }

    CommonChartboost.Listener getListener() {
        return new CommonChartboost.Listener() {
            @Override
            public void onAdAvailabilityChanged(boolean isAvailable) {
                logDebug("rewarded: onAdAvailabilityChanged, isAvailable: " + isAvailable);

                if (isAvailable) {
                    // Only the single "Default" location is cached, so availability is not tied to
                    // any particular placement.
                    RewardedChartboost.this.onRewardedAdReady(Placement.ANY);
                } else {
                    RewardedChartboost.this.onRewardedAdUnavailable(Placement.ANY);
                }
            }

            @Override
            public void onAdShowing() {
                logDebug("rewarded: onAdShowing");
                RewardedChartboost.this.onRewardedAdShowing(m_shownPlacement);
            }

            @Override
            public void onAdClosed() {
                logDebug("rewarded: onAdClosed");
                // Completion is reported without a placement, unlike showing and clicked.
                RewardedChartboost.this.onRewardedAdCompleted();
            }

            @Override
            public void onAdClicked() {
                logDebug("rewarded: onAdClicked");
                RewardedChartboost.this.onRewardedAdClicked(m_shownPlacement);
            }

            @Override
            public void onAdRewardGranted() {
                logDebug("rewarded: onAdRewardGranted");
                // The SDK event carries no amount here, so a fixed 0 of type ITEM is passed on.
                RewardedChartboost.this.onRewardedAdGranted(0, RewardType.ITEM);
            }

        };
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

        String version = "0.0.0";

        try {
            version = Chartboost.getSDKVersion();
        } catch (Exception e) {
            logVersionError("exception in Chartboost.getSDKVersion: " + e.toString(), e);
        } catch (Error e){
            logVersionError("error in Chartboost.getSDKVersion: " + e.toString(), e);
        }

        return version;
    }

    @Override
    public boolean isAvailable(Placement placement) {

        // The placement argument is not consulted; any exception or error from the SDK query
        // counts as unavailable.
        try {
            return (m_isConfigured && Chartboost.hasRewardedVideo("Default"));
        } catch (Exception e) {
            return false;
        } catch (Error e){
            return false;
        }

    }

    @Override
    public void showRewardedAd(RewardCallback callback, Placement placement) {

        // Runs before any check, so even a request that fails at once reports through this
        // callback and placement.
        initCallbacks(callback, placement);

        if (!m_isConfigured) {

            logDebug("not configured");

            onRewardedAdFailedToShow(placement);
            return;
        }

        try
        {
            Activity activity = Enhance.getForegroundActivity();
            if (activity == null || !Chartboost.hasRewardedVideo("Default")) {

                logDebug("no rewarded ad is currently available");

                onRewardedAdFailedToShow(placement);
                return;
            }

            logDebug("rewarded: show");

            // Assigned only after both checks pass, so a rejected request leaves the placement of
            // an earlier show in place.
            m_shownPlacement = placement;

            Runnable r = new Runnable() {
                public void run() {
                    try {

                        Chartboost.showRewardedVideo("Default");

                    } catch (Exception e) {
                        logError("exception in Chartboost.showInterstitial: " + e.toString(), e);
                    } catch(Error e){
                        logError("error in Chartboost.showInterstitial: " + e.toString(), e);
                    }
                }
            };

            // Nothing is returned; success is signalled later by onAdShowing, and a throw inside
            // the runnable is only logged.
            activity.runOnUiThread(r);

        } catch (Exception e) {
            // Failures before the show is queued are both logged and reported as failed-to-show
            // for the requested placement.
            logError("exception showing Chartboost rewarded ad: " + e.toString(), e);
            onRewardedAdFailedToShow(placement);
        } catch (java.lang.Error e){
            logError("error showing Chartboost rewarded ad: " + e.toString(), e);
            onRewardedAdFailedToShow(placement);
        }
    }

    @Override
    public void forceHide() {
    }
}
