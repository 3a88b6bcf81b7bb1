/*
 * Plays the Chartboost interstitial and rewarded adapters through a Game under Robolectric and
 * checks the exact order of the events the game hears. Each Game runs Enhance.initialize, which
 * rebuilds CommonChartboost and restarts Chartboost with empty caches, so every scenario begins
 * without ads. Chartboost posts its events to the main looper, so Game.idle is what delivers
 * caches, displays and closes. Clicks, load failures and early closes are driven by calling the
 * delegate directly through CommonChartboost.getInstance.
 */
package com.sysafen.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.common.CommonChartboost;
import com.sysafen.thirdparty.interstitial.InterstitialChartboost;
import com.sysafen.thirdparty.rewarded.RewardedChartboost;

import fgl.com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {

    /**
     * Supplies both Chartboost keys plus one enable flag, so the only thing a test varies is
     * whether that ad kind is switched on.
     */
    private static Game startGame(String flag, boolean enabled) {
        return new Game("fgl.chartboost.app_id", "app-id", "fgl.chartboost.app_signature", "signature", flag, enabled);
    }

    private static InterstitialChartboost interstitial(Game game) {
        InterstitialChartboost interstitial = new InterstitialChartboost();
        interstitial.setListener(game);
        return interstitial;
    }

    private static RewardedChartboost rewarded(Game game) {
        RewardedChartboost rewarded = new RewardedChartboost();
        rewarded.setListener(game);
        return rewarded;
    }

    @Test
    public void interstitialIsReadyOnceCached() {
        Game game = startGame("fgl.chartboost.interstitials_enable", true);
        interstitial(game);

        // The cache that Chartboost posted runs here and becomes the single "ready" event.
        Game.idle();

        assertEquals(Collections.singletonList("ready"), game.heard);
    }

    @Test
    public void interstitialShowsCompletesAndHearsClicks() {
        Game game = startGame("fgl.chartboost.interstitials_enable", true);
        InterstitialChartboost interstitial = interstitial(game);
        Game.idle();

        // Trace: the show removes the cached ad and posts display then close, which are heard
        // after idle as "showing" and "completed". The direct click comes last.
        assertTrue(interstitial.showInterstitialAd());
        Game.idle();
        CommonChartboost.getInstance().didClickInterstitial("Default");

        assertEquals(Arrays.asList("ready", "showing", "completed", "clicked"), game.heard);
    }

    @Test
    public void interstitialFailsToShowUnconfiguredWithoutActivityOrAd() {
        Game disabled = startGame("fgl.chartboost.interstitials_enable", false);
        assertFalse(interstitial(disabled).showInterstitialAd());
        Game.idle();
        assertEquals(Collections.singletonList("failed to show"), disabled.heard);

        // There is no signature key, so CommonChartboost stays unconfigured and the show fails the
        // same way as with a disabled adapter.
        Game unsigned = new Game("fgl.chartboost.app_id", "app-id", "fgl.chartboost.interstitials_enable", true);
        assertFalse(interstitial(unsigned).showInterstitialAd());
        Game.idle();
        assertEquals(Collections.singletonList("failed to show"), unsigned.heard);

        Game game = startGame("fgl.chartboost.interstitials_enable", true);
        InterstitialChartboost interstitial = interstitial(game);
        // Nothing is cached before the SDK calls back.
        assertFalse(interstitial.showInterstitialAd());
        Game.idle();
        // Pausing clears Enhance's foreground activity, so the cached ad cannot be shown. No idle
        // follows, so this failure is heard at once.
        game.activity.pause();
        assertFalse(interstitial.showInterstitialAd());
        assertEquals(Arrays.asList("failed to show", "ready", "failed to show"), game.heard);
    }

    @Test
    public void rewardedIsAvailableOnceCachedUntilALoadFails() {
        Game game = startGame("fgl.chartboost.rewarded_enable", true);
        RewardedChartboost rewarded = rewarded(game);
        assertFalse(rewarded.isAvailable(Placement.ANY));

        Game.idle();
        assertTrue(rewarded.isAvailable(Placement.ANY));
        // A direct call, because Chartboost never reports a load failure by itself; it is heard as
        // "unavailable ANY".
        CommonChartboost.getInstance().didFailToLoadRewardedVideo("Default");
        assertEquals(Arrays.asList("ready ANY", "unavailable ANY"), game.heard);

        // The app id is missing this time, and the rewarded adapter must still report no ad after
        // idling.
        Game unconfigured = new Game("fgl.chartboost.app_signature", "signature", "fgl.chartboost.rewarded_enable", true);
        RewardedChartboost unconfiguredRewarded = rewarded(unconfigured);
        Game.idle();
        assertFalse(unconfiguredRewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void rewardedShowGrantsTheReward() {
        Game game = startGame("fgl.chartboost.rewarded_enable", true);
        RewardedChartboost rewarded = rewarded(game);
        Game.idle();

        // Trace after idle: display gives "showing NEUTRAL", completion gives "granted 0 ITEM",
        // and close gives "completed" with no "declined", since a reward was granted. The later
        // click keeps the placement of the show, NEUTRAL.
        rewarded.showRewardedAd(game, Placement.NEUTRAL);
        Game.idle();
        CommonChartboost.getInstance().didClickRewardedVideo("Default");

        assertEquals(Arrays.asList("ready ANY", "showing NEUTRAL", "granted 0 ITEM", "completed", "clicked NEUTRAL"), game.heard);
        assertFalse(rewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void rewardedClosedWithoutGrantIsDeclined() {
        Game game = startGame("fgl.chartboost.rewarded_enable", true);
        RewardedChartboost rewarded = rewarded(game);
        Game.idle();

        rewarded.showRewardedAd(game, Placement.NEUTRAL);
        // Closing before any idle means the posted display and completion have not run, so no
        // reward was granted. RewardedAdSdk.onRewardedAdCompleted tells the listener first and
        // then declines through the callback.
        CommonChartboost.getInstance().didCloseRewardedVideo("Default");

        assertEquals(Arrays.asList("ready ANY", "completed", "declined"), game.heard);
    }

    @Test
    public void rewardedShowIsUnavailableUnconfiguredWithoutActivityOrAd() {
        Game disabled = startGame("fgl.chartboost.rewarded_enable", false);
        // Disabled: the outcome of the show goes to the callback as "reward unavailable", and the
        // listener never hears "ready".
        rewarded(disabled).showRewardedAd(disabled, Placement.ANY);
        Game.idle();
        assertEquals(Collections.singletonList("reward unavailable"), disabled.heard);

        Game game = startGame("fgl.chartboost.rewarded_enable", true);
        RewardedChartboost rewarded = rewarded(game);
        // Shown before the cache arrives, so the first "reward unavailable" precedes "ready ANY".
        rewarded.showRewardedAd(game, Placement.ANY);
        Game.idle();
        game.activity.pause();
        rewarded.showRewardedAd(game, Placement.ANY);

        assertEquals(Arrays.asList("reward unavailable", "ready ANY", "reward unavailable"), game.heard);
    }

    @Test
    public void adaptersNameChartboostAndItsVersion() {
        // Started only so that Enhance and CommonChartboost exist. Both adapters report the same
        // id and name, and Chartboost's own version string.
        startGame("fgl.chartboost.rewarded_enable", true);
        InterstitialChartboost interstitial = new InterstitialChartboost();
        RewardedChartboost rewarded = new RewardedChartboost();

        assertEquals(Arrays.asList("chartboost", "Chartboost", Chartboost.getSDKVersion()),
                Arrays.asList(interstitial.getSdkId(), interstitial.getSdkName(), interstitial.getSdkVersion()));
        assertEquals(Arrays.asList("chartboost", "Chartboost", Chartboost.getSDKVersion()),
                Arrays.asList(rewarded.getSdkId(), rewarded.getSdkName(), rewarded.getSdkVersion()));
    }
}
