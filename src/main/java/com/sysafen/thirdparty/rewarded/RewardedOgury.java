package com.sysafen.thirdparty.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonOgury;

import io.presage.ads.PresageOptinVideo;
import io.presage.ads.optinvideo.RewardItem;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapts the Ogury opt-in video. m_isLoaded means a load finished. m_isReady means an ad may be
 * offered, which also waits out the minimum gap after the previous show.
 */
public class RewardedOgury extends RewardedAdSdk {


    private boolean m_isConfigured;

    private boolean m_isReady;
    private boolean m_isLoaded;
    private boolean m_isStateKnown;

    private boolean m_isShowing;

    private String adUnitId;
    private PresageOptinVideo adUnit;
    /**
     * Non-null while the post-show gap is running. onAdLoaded reads a non-null value as "hold
     * readiness".
     */
    private Timer m_delayCompletionTimer;
    private boolean m_isInitialized;

    /**
     * 51 s must pass between two shows, measured from lastAdShowTimestamp.
     */
    private final long MIN_DELAY_BETWEEN_ADS = 51 * 1000;

    // Time at which the last ad was shown, in ms
    private long lastAdShowTimestamp = 0;

    Placement m_shownPlacement = Placement.NEUTRAL;



    public RewardedOgury() {

        adUnitId = getStringMetadata("fgl.ogury.rewarded.ad_unit_id");

        if (!Enhance.getBooleanMetadata("fgl.ogury.rewarded.enabled") || CommonOgury.getInstance() == null || !CommonOgury.getInstance().isConfigured()) {

            logDebug("interstitials not configured");

        } else {

            try {

                adUnit = new PresageOptinVideo(Enhance.getApplicationContext(), adUnitId);
                adUnit.setPresageOptinVideoCallback(adUnitListener);

                logDebug("configured");

                m_isConfigured = true;

                // Check if already initialized
                if (CommonOgury.getInstance().isInitialized()) {
                    // Runs now if the shared setup already finished. Otherwise the listener below
                    // triggers it. The guard inside initialize() keeps both paths to one fetch.
                    initialize();
                }

                // Listen initialization callback
                CommonOgury.getInstance().setRewardedListener(new CommonOgury.AdListener() {
                    @Override
                    public void onInitialize() {
                        initialize();
                    }
                });

            } catch (Exception e) {
                logError("exception configuring Ogury", e);
            } catch (Error e) {
                logError("error configuring Ogury", e);
            }

        }

    }

    // Detect when the minimum delay between two Ogury ads has passed since the ad was shown
    private void detectShowDelayCompletion() {
        logDebug("Start show delay detection");

        // A one-shot timer fires once, MIN_DELAY_BETWEEN_ADS after the show. Its work is posted to
        // the UI thread, the same thread onAdLoaded uses for these flags.
        m_delayCompletionTimer = new Timer();
        m_delayCompletionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        logDebug("On detection complete [isLoaded: " + m_isLoaded + "]");

                        // Clearing the field ends the wait. onAdLoaded checks it for null
                        // before reporting readiness.
                        m_delayCompletionTimer = null;

                        // If Ogury was loaded after waiting a delay, can display immediately. otherwise just wait for onAdLoaded to be called
                        if (m_isLoaded) {
                            m_isReady = true;
                            onRewardedAdReady(Placement.ANY);
                        }
                    }
                });
            }
        }, MIN_DELAY_BETWEEN_ADS);
    }

    // Ad unit callbacks
    private PresageOptinVideo.PresageOptinVideoCallback adUnitListener = new PresageOptinVideo.PresageOptinVideoCallback() {
        @Override
        public void onAdNotAvailable() {
            logDebug("[RewardedAd] onAdNotAvailable");
            m_isLoaded = false;
            m_isStateKnown = true;
            m_isReady = false;

            onRewardedAdUnavailable(Placement.ANY);
            fetchAd(2000);
        }

        @Override
        public void onAdAvailable() {
            logDebug("[RewardedAd] onAdAvailable");
        }

        @Override
        public void onAdLoaded() {
            logDebug("[RewardedAd] onAdLoaded");

            // Execute on main thread. Flags are updated on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    m_isLoaded = true;
                    m_isStateKnown = true;

                    // If delay detection is in progress, wait
                    if (m_delayCompletionTimer == null) {
                        m_isReady = true;
                        onRewardedAdReady(Placement.ANY);
                    } else {
                        // A load that finishes during the gap stays unavailable until the
                        // timer task marks it ready.
                        m_isReady = false;
                        onRewardedAdUnavailable(Placement.ANY);
                    }
                }
            });
        }

        @Override
        public void onAdDisplayed() {
            logDebug("[RewardedAd] onAdDisplayed");
        }

        @Override
        public void onAdClosed() {
            logDebug("[RewardedAd] onAdClosed");
            // Completion is reported before the next fetch is scheduled.
            onRewardedAdCompleted();

            // 2 sec delay before refetching the next ad.
            fetchAd(2000);
        }

        @Override
        public void onAdRewarded(RewardItem reward) {
            logDebug("[RewardedAd] onAdRewarded");
            // The RewardItem is not read. The grant always reports amount 0 and type ITEM.
            onRewardedAdGranted(0, RewardType.ITEM);
        }

        @Override
        public void onAdError(int errorCode) {
            logDebug("[RewardedAd] onAdError [errorCode: " + errorCode + "]");
            // Clearing both flags lets the refetch below start a new load.
            m_isReady = false;
            m_isLoaded = false;
            m_isStateKnown = true;
            onRewardedAdUnavailable(Placement.ANY);
            fetchAd(2000);
        }

    };

    // Delay the fetch of Ogury rewarded ad
    private void fetchAd(long timeMs) {
        // Each delayed fetch gets its own Timer. The fetch itself runs on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fetchAd();
                    }
                });
            }
        }, timeMs);
    }

    // Fetch Ogury rewarded ad
    private void fetchAd() {

        // Only fetch if initialized
        if (!m_isInitialized) {
            logDebug("Ogury must be initialized before fetching ad.");
        } else if (!m_isReady && !m_isLoaded) {

            try {

                // A load starts only when neither ready nor loaded. showRewardedAd clears both, so
                // the fetch after a close proceeds.
                m_isStateKnown = false;

                Activity activity = Enhance.getForegroundActivity();

                Runnable r = new Runnable() {
                    public void run() {
                        try {

                            onRewardedAdLoading();

                            adUnit.load();

                        } catch (Exception e) {
                            logError("exception in Ogury: " + e.toString(), e);
                        } catch (Error e) {
                            logError("error in Ogury " + e.toString(), e);
                        }
                    }
                };

                // With no foreground activity the load starts from the main thread all the same.
                if (activity != null) {
                    activity.runOnUiThread(r);
                } else {
                    new Handler(Looper.getMainLooper()).post(r);
                }

            } catch (Exception e) {
                logError("exception in Ogury: ", e);
            } catch (Error e) {
                logError("error in Ogury: ", e);
            }

        } else {

            logDebug("already loaded");

        }

    }

    private void initialize() {
        // The guard makes repeated calls no-ops, since both the constructor and the init callback
        // may call this.
        if (!m_isInitialized) {
            m_isInitialized = true;
            fetchAd();
        }
    }

    @Override
    public String getSdkId() {
        return "ogury";
    }

    @Override
    public String getSdkName() {
        return "Ogury";
    }

    @Override
    public String getSdkVersion() {
        return "2.2.4";
    }

    @Override
    public boolean isAvailable(Placement placement) {

        try {

            // Get the time elapsed
            long timeElapsed = System.currentTimeMillis() - lastAdShowTimestamp;

            // Before any show, lastAdShowTimestamp is 0, so the gap check passes.
            return (m_isConfigured && m_isInitialized && m_isReady && adUnit != null && adUnit.canShow() && timeElapsed >= MIN_DELAY_BETWEEN_ADS);
        } catch (Exception e) {
            return false;
        } catch (Error e) {
            return false;
        }
    }

    @Override
    public void showRewardedAd(RewardCallback callback, final Placement placement) {

        initCallbacks(callback, placement);

        if (!m_isConfigured) {

            logDebug("not configured");

            onRewardedAdFailedToShow(placement);
            return;
        }

        try {

            Activity activity = Enhance.getForegroundActivity();

            // Enforce the minimum delay between two ads
            if (m_isReady) {
                long timeElapsed = System.currentTimeMillis() - lastAdShowTimestamp;

                if (timeElapsed < MIN_DELAY_BETWEEN_ADS) {
                    logDebug("Ogury requires min 50sec delay between ads, but is: " + timeElapsed + "ms");
                    onRewardedAdFailedToShow(placement);
                    return;
                }
            }

            if (!m_isReady || adUnit == null||!adUnit.canShow()) {

                onRewardedAdFailedToShow(placement);
                return;
            }

            logDebug("rewarded: show");

            m_shownPlacement = placement;

            // Mark has not ready, until we display the ad and detect the delay to show next ad.
            m_isReady = false;

            // Mark that ad isn't loaded anymore.
            m_isLoaded = false;

            // Once this ad is shown, the next one may only be shown after the minimum delay; detect when it has passed.
            detectShowDelayCompletion();

            Runnable r = new Runnable() {


                @Override
                public void run() {
                    try {
                        m_isShowing = true;
                        lastAdShowTimestamp = System.currentTimeMillis();

                        // Reporting ANY as unavailable keeps other show requests from being
                        // offered while this ad is up.
                        onRewardedAdShowing(placement);
                        onRewardedAdUnavailable(Placement.ANY);

                        adUnit.show();
                    } catch (Exception e) {
                        logError("exception in Ogury", e);
                    } catch (Error e) {
                        logError("error in Ogury", e);
                    }

                }
            };

            // A null activity makes this throw, and the catch below reports failure to show.
            activity.runOnUiThread(r);

        } catch (Exception e) {
            logError("exception showing Ogury rewarded ad: " + e.toString(), e);
            onRewardedAdFailedToShow(placement);
        } catch (java.lang.Error e) {
            logError("error showing Ogury rewarded ad: " + e.toString(), e);
            onRewardedAdFailedToShow(placement);
        }
    }

    @Override
    public void forceHide() {
    }
}
