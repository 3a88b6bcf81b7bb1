package com.sysafen.enhance.sdks.implementation;

import android.util.Log;

import com.sysafen.enhance.Enhance;

/**
 * What every ad adapter shares: its identity, the application's meta-data and logging.
 */
public abstract class AdSdk {

    private static final String TAG = "Enhance";

    public abstract String getSdkId();

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract void forceHide();

    protected boolean getBooleanMetadata(String name) {
        return Enhance.getBooleanMetadata(name);
    }

    protected String getStringMetadata(String name) {
        return Enhance.getStringMetadata(name);
    }

    protected void logDebug(String message) {
        Log.d(TAG, getSdkId() + ": " + message);
    }

    protected void logError(String message, Throwable throwable) {
        Log.e(TAG, getSdkId() + ": " + message, throwable);
    }

    /** A failed version query is only a warning: the adapter reports "0.0.0" instead. */
    protected void logVersionError(String message, Throwable throwable) {
        Log.w(TAG, getSdkId() + ": " + message, throwable);
    }
}
