/*
 * Defines the interstitial side of an ad adapter: a subclass implements the two show calls and
 * reports what its SDK does through the protected on* methods. Each of these forwards to the
 * game's listener when one is set, and otherwise drops the event.
 */
package com.sysafen.enhance.sdks.implementation;

/**
 * An interstitial ad adapter. Its events go to the listener that the game sets.
 */
public abstract class InterstitialAdSdk extends AdSdk {

    public interface Listener {
        void onInterstitialReady();

        void onInterstitialUnavailable();

        void onInterstitialShowing();

        void onInterstitialCompleted();

        void onInterstitialClicked();

        void onInterstitialFailedToShow();
    }

    /**
     * Null until setListener is called. Events raised before then, including any raised while a
     * subclass constructor runs, reach no one and are not replayed.
     */
    private Listener m_listener;

    /**
     * A later call replaces the listener, and passing null silences all events.
     */
    public void setListener(Listener listener) {
        m_listener = listener;
    }

    public abstract boolean showInterstitialAd();

    public abstract boolean showInterstitialAd(String modelName);

    protected void onInterstitialReady() {
        if (m_listener != null) {
            m_listener.onInterstitialReady();
        }
    }

    protected void onInterstitialUnavailable() {
        if (m_listener != null) {
            m_listener.onInterstitialUnavailable();
        }
    }

    protected void onInterstitialShowing() {
        if (m_listener != null) {
            m_listener.onInterstitialShowing();
        }
    }

    protected void onInterstitialCompleted() {
        if (m_listener != null) {
            m_listener.onInterstitialCompleted();
        }
    }

    protected void onInterstitialClicked() {
        if (m_listener != null) {
            m_listener.onInterstitialClicked();
        }
    }

    protected void onInterstitialFailedToShow() {
        if (m_listener != null) {
            m_listener.onInterstitialFailedToShow();
        }
    }
}
