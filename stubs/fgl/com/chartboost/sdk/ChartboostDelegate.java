/*
 * Stand-in for the Chartboost SDK (an ad service), for building and testing the adapters without
 * it. Not the real SDK: a game ships with the real one.
 */
package fgl.com.chartboost.sdk;

/** Hears Chartboost's ad events, each for an ad location. */
public interface ChartboostDelegate {
    void didCacheInterstitial(String location);

    void didFailToLoadInterstitial(String location);

    void didDisplayInterstitial(String location);

    void didCloseInterstitial(String location);

    void didClickInterstitial(String location);

    void didCacheRewardedVideo(String location);

    void didFailToLoadRewardedVideo(String location);

    void didDisplayRewardedVideo(String location);

    void didCloseRewardedVideo(String location);

    void didClickRewardedVideo(String location);

    void didCompleteRewardedVideo(String location);
}
