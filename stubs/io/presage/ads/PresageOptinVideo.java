/*
 * Stand-in for the Ogury SDK (an ad service), for building and testing the adapters without it.
 * Not the real SDK: a game ships with the real one. It loads one ad at a time for its ad unit and
 * shows it as a viewer who watches it through and closes it. Every event reaches the callback
 * posted to the main thread, as a network SDK's would; it opens no network.
 */
package io.presage.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.ads.optinvideo.RewardItem;

/** An opt-in (rewarded) video for one ad unit. */
public class PresageOptinVideo {

    /** The error code of a load without an ad unit id. */
    private static final int ERROR_NO_AD_UNIT = 1;

    public interface PresageOptinVideoCallback {
        void onAdNotAvailable();

        void onAdAvailable();

        void onAdLoaded();

        void onAdDisplayed();

        void onAdClosed();

        void onAdRewarded(RewardItem reward);

        void onAdError(int errorCode);
    }

    private final String m_adUnitId;
    private PresageOptinVideoCallback m_callback;

    // A loaded ad that is not shown yet.
    private boolean m_isLoaded = false;

    private final Handler m_handler = new Handler(Looper.getMainLooper());

    public PresageOptinVideo(Context context, String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setPresageOptinVideoCallback(PresageOptinVideoCallback callback) {
        m_callback = callback;
    }

    public void load() {
        m_handler.post(new Runnable() {
            public void run() {
                if (m_adUnitId == null || m_adUnitId.isEmpty()) {
                    m_callback.onAdError(ERROR_NO_AD_UNIT);
                    return;
                }
                m_isLoaded = true;
                m_callback.onAdAvailable();
                m_callback.onAdLoaded();
            }
        });
    }

    public boolean canShow() {
        return m_isLoaded;
    }

    public void show() {
        if (!m_isLoaded) {
            return;
        }
        m_isLoaded = false;
        m_handler.post(new Runnable() {
            public void run() {
                m_callback.onAdDisplayed();
                m_callback.onAdRewarded(new RewardItem());
                m_callback.onAdClosed();
            }
        });
    }
}
