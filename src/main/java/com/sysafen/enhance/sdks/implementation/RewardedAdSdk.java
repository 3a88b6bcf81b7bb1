package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * A rewarded ad adapter. Its events go to the listener that the game sets; the outcome of a show
 * goes to the callback given with that show.
 */
public abstract class RewardedAdSdk extends AdSdk {

    public interface Listener {
        void onRewardedAdLoading();

        void onRewardedAdReady(Placement placement);

        void onRewardedAdUnavailable(Placement placement);

        void onRewardedAdShowing(Placement placement);

        void onRewardedAdClicked(Placement placement);

        void onRewardedAdCompleted();
    }

    private Listener m_listener;

    // The callback of the show under way, and whether that show has granted its reward yet.
    private RewardCallback m_callback;
    private boolean m_isRewardGranted;

    public void setListener(Listener listener) {
        m_listener = listener;
    }

    public abstract boolean isAvailable(Placement placement);

    public abstract void showRewardedAd(RewardCallback callback, Placement placement);

    /** Keeps the callback of the show that is requested now. */
    protected void initCallbacks(RewardCallback callback, Placement placement) {
        m_callback = callback;
        m_isRewardGranted = false;
    }

    protected void onRewardedAdLoading() {
        if (m_listener != null) {
            m_listener.onRewardedAdLoading();
        }
    }

    protected void onRewardedAdReady(Placement placement) {
        if (m_listener != null) {
            m_listener.onRewardedAdReady(placement);
        }
    }

    protected void onRewardedAdUnavailable(Placement placement) {
        if (m_listener != null) {
            m_listener.onRewardedAdUnavailable(placement);
        }
    }

    protected void onRewardedAdShowing(Placement placement) {
        if (m_listener != null) {
            m_listener.onRewardedAdShowing(placement);
        }
    }

    protected void onRewardedAdClicked(Placement placement) {
        if (m_listener != null) {
            m_listener.onRewardedAdClicked(placement);
        }
    }

    /** The ad closed: a show that granted nothing is declined. */
    protected void onRewardedAdCompleted() {
        if (m_listener != null) {
            m_listener.onRewardedAdCompleted();
        }
        if (m_callback != null && !m_isRewardGranted) {
            m_callback.onRewardDeclined();
        }
    }

    protected void onRewardedAdGranted(int amount, RewardType type) {
        m_isRewardGranted = true;
        if (m_callback != null) {
            m_callback.onRewardGranted(amount, type);
        }
    }

    protected void onRewardedAdFailedToShow(Placement placement) {
        if (m_callback != null) {
            m_callback.onRewardUnavailable();
        }
    }
}
