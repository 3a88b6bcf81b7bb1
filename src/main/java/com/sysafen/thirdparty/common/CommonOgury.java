package com.sysafen.thirdparty.common;

import android.util.Log;

import com.sysafen.enhance.Enhance;

import io.presage.Presage;

/**
 * The Ogury setup: it starts the Ogury SDK with the application's api key and tells the rewarded
 * adapter when that start has finished.
 */
public class CommonOgury {

    private static final String TAG = "CommonOgury";

    public interface AdListener {
        void onInitialize();
    }

    private static CommonOgury s_instance;

    private boolean m_isConfigured = false;
    private boolean m_isInitialized = false;

    private AdListener m_rewardedListener;

    /** Creates the shared setup; Enhance.initialize calls this. */
    public static void initialize() {
        s_instance = new CommonOgury();
    }

    /** The shared setup, or null before Enhance.initialize. */
    public static CommonOgury getInstance() {
        return s_instance;
    }

    private CommonOgury() {

        String apiKey = Enhance.getStringMetadata("fgl.ogury.api_key");

        if (apiKey == null) {
            Log.d(TAG, "api key missing: Ogury not configured");
            return;
        }

        try {
            Presage.start(Enhance.getApplicationContext(), apiKey, new Presage.StartCallback() {
                @Override
                public void onStarted() {
                    m_isInitialized = true;
                    if (m_rewardedListener != null) {
                        m_rewardedListener.onInitialize();
                    }
                }
            });
            m_isConfigured = true;
        } catch (Exception e) {
            Log.e(TAG, "exception starting Ogury: " + e.toString(), e);
        } catch (Error e) {
            Log.e(TAG, "error starting Ogury: " + e.toString(), e);
        }
    }

    public boolean isConfigured() {
        return m_isConfigured;
    }

    /** True once the SDK's start has finished. */
    public boolean isInitialized() {
        return m_isInitialized;
    }

    public void setRewardedListener(AdListener listener) {
        m_rewardedListener = listener;
    }
}
