/*
 * Stand-in for the Chartboost SDK (an ad service), for building and testing the adapters without
 * it. Not the real SDK: a game ships with the real one. It holds one ad for each location that is
 * cached, and shows it as a viewer who watches it through and closes it. Every event reaches the
 * delegate posted to the main thread, as a network SDK's would; it opens no network, and makes no
 * clicks or load failures of its own.
 */
package fgl.com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static final String VERSION = "1.0.0";

    private static ChartboostDelegate s_delegate;

    // The locations that hold a cached ad.
    private static final Set<String> s_interstitials = new HashSet<String>();
    private static final Set<String> s_rewardedVideos = new HashSet<String>();

    /** Starts the SDK for the app; a new start holds no ads yet. */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        s_interstitials.clear();
        s_rewardedVideos.clear();
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        s_delegate = delegate;
    }

    public static String getSDKVersion() {
        return VERSION;
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                s_interstitials.add(location);
                s_delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return s_interstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (s_interstitials.remove(location)) {
            post(new Runnable() {
                public void run() {
                    s_delegate.didDisplayInterstitial(location);
                    s_delegate.didCloseInterstitial(location);
                }
            });
        }
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                s_rewardedVideos.add(location);
                s_delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return s_rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (s_rewardedVideos.remove(location)) {
            post(new Runnable() {
                public void run() {
                    s_delegate.didDisplayRewardedVideo(location);
                    s_delegate.didCompleteRewardedVideo(location);
                    s_delegate.didCloseRewardedVideo(location);
                }
            });
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
