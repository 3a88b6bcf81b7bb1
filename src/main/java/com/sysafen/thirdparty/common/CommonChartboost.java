/*
 * Starts Chartboost from the app id and signature in the application's meta-data and makes itself
 * Chartboost's delegate. It then routes each delegate event to one of two listeners, one set by
 * the interstitial adapter and one by the rewarded adapter. The location argument of every event
 * is ignored, so all locations share a listener. Adapters reach the setup through getInstance and
 * check isConfigured. Events that arrive while the matching listener is unset are dropped.
 */
package com.sysafen.thirdparty.common;

import android.util.Log;

import com.sysafen.enhance.Enhance;

import fgl.com.chartboost.sdk.Chartboost;
import fgl.com.chartboost.sdk.ChartboostDelegate;

/**
 * The Chartboost setup that the interstitial and rewarded adapters share. It starts Chartboost
 * with the application's app id and signature, and hands Chartboost's events to each adapter's
 * listener.
 */
public class CommonChartboost implements ChartboostDelegate {

    private static final String TAG = "CommonChartboost";

    /**
     * The adapters' view of Chartboost events. Availability is one flag per ad kind: true after a
     * cache and false after a load failure.
     */
    public static abstract class Listener {
        public abstract void onAdAvailabilityChanged(boolean isAvailable);

        public abstract void onAdShowing();

        public abstract void onAdClosed();

        public abstract void onAdClicked();

        /** Only rewarded videos grant a reward, so the interstitial's listener ignores this. */
        public void onAdRewardGranted() {
        }
    }

    /**
     * Replaced on every initialize call. Listeners set on an earlier instance stop hearing events
     * once a configured new instance becomes the delegate.
     */
    private static CommonChartboost s_instance;

    /**
     * True only when both startWithAppId and setDelegate returned without throwing.
     */
    private boolean m_isConfigured = false;

    private Listener m_interstitialsListener;
    private Listener m_rewardedAdsListener;

    /** Creates the shared setup; Enhance.initialize calls this. */
    public static void initialize() {
        s_instance = new CommonChartboost();
    }

    /** The shared setup, or null before Enhance.initialize. */
    public static CommonChartboost getInstance() {
        return s_instance;
    }

    private CommonChartboost() {

        String appId = Enhance.getStringMetadata("fgl.chartboost.app_id");
        String appSignature = Enhance.getStringMetadata("fgl.chartboost.app_signature");

        // A missing key leaves the setup unconfigured without starting Chartboost or setting a
        // delegate. Chartboost therefore keeps any delegate that an earlier instance set.
        if (appId == null || appSignature == null) {
            Log.d(TAG, "app id or app signature missing: Chartboost not configured");
            return;
        }

        // Catching Error as well as Exception keeps a failure such as a missing or incompatible
        // SDK class from escaping Enhance.initialize; the flag then stays false.
        try {
            Chartboost.startWithAppId(Enhance.getApplicationContext(), appId, appSignature);
            Chartboost.setDelegate(this);
            m_isConfigured = true;
        } catch (Exception e) {
            Log.e(TAG, "exception starting Chartboost: " + e.toString(), e);
        } catch (Error e) {
            Log.e(TAG, "error starting Chartboost: " + e.toString(), e);
        }
    }

    public boolean isConfigured() {
        return m_isConfigured;
    }

    public void setInterstitialsListener(Listener listener) {
        m_interstitialsListener = listener;
    }

    public void setRewardedAdsListener(Listener listener) {
        m_rewardedAdsListener = listener;
    }

    @Override
    public void didCacheInterstitial(String location) {
        if (m_interstitialsListener != null) {
            m_interstitialsListener.onAdAvailabilityChanged(true);
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location) {
        if (m_interstitialsListener != null) {
            m_interstitialsListener.onAdAvailabilityChanged(false);
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        if (m_interstitialsListener != null) {
            m_interstitialsListener.onAdShowing();
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
        if (m_interstitialsListener != null) {
            m_interstitialsListener.onAdClosed();
        }
    }

    @Override
    public void didClickInterstitial(String location) {
        if (m_interstitialsListener != null) {
            m_interstitialsListener.onAdClicked();
        }
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        if (m_rewardedAdsListener != null) {
            m_rewardedAdsListener.onAdAvailabilityChanged(true);
        }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location) {
        if (m_rewardedAdsListener != null) {
            m_rewardedAdsListener.onAdAvailabilityChanged(false);
        }
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        if (m_rewardedAdsListener != null) {
            m_rewardedAdsListener.onAdShowing();
        }
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        if (m_rewardedAdsListener != null) {
            m_rewardedAdsListener.onAdClosed();
        }
    }

    @Override
    public void didClickRewardedVideo(String location) {
        if (m_rewardedAdsListener != null) {
            m_rewardedAdsListener.onAdClicked();
        }
    }

    /**
     * Chartboost.showRewardedVideo reports completion between display and close, so the grant
     * reaches the rewarded listener before onAdClosed. The tests expect "granted" ahead of
     * "completed".
     */
    @Override
    public void didCompleteRewardedVideo(String location) {
        if (m_rewardedAdsListener != null) {
            m_rewardedAdsListener.onAdRewardGranted();
        }
    }
}
