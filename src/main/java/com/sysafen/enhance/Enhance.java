package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sysafen.thirdparty.common.CommonChartboost;
import com.sysafen.thirdparty.common.CommonOgury;

/**
 * The game's entry point: it keeps the application context, tracks the foreground activity and
 * reads the application's meta-data for the ad adapters.
 */
public class Enhance {

    private static Context s_applicationContext;

    // Written on the UI thread and read from the adapters' timer threads too.
    private static volatile Activity s_foregroundActivity;

    /**
     * Called once from the game's activity: the given activity is the foreground one until it is
     * paused, and the shared SDK setups start.
     */
    public static void initialize(Activity activity) {

        s_applicationContext = activity.getApplicationContext();
        s_foregroundActivity = activity;

        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                s_foregroundActivity = resumed;
            }

            @Override
            public void onActivityPaused(Activity paused) {
                s_foregroundActivity = null;
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });

        CommonChartboost.initialize();
        CommonOgury.initialize();
    }

    /** The resumed activity, or null while none is. */
    public static Activity getForegroundActivity() {
        return s_foregroundActivity;
    }

    public static Context getApplicationContext() {
        return s_applicationContext;
    }

    /** The application's boolean meta-data of that name, false when it is absent. */
    public static boolean getBooleanMetadata(String name) {
        Bundle metadata = getMetadata();
        return metadata != null && metadata.getBoolean(name);
    }

    /** The application's string meta-data of that name, null when it is absent. */
    public static String getStringMetadata(String name) {
        Bundle metadata = getMetadata();
        return metadata == null ? null : metadata.getString(name);
    }

    private static Bundle getMetadata() {
        try {
            return s_applicationContext.getPackageManager().getApplicationInfo(s_applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
