/*
 * Checks the Ogury rewarded adapter's start, load, retry and show timing. It uses real-time sleeps
 * because the adapter's follow-up loads are timed in wall-clock time and reach the game only at
 * the next Game.idle. Each scenario builds a fresh Game with an api key, an enable flag and an ad
 * unit id, and compares the events heard, in order.
 */
package com.sysafen.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.rewarded.RewardedOgury;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OguryTest {

    private static Game startGame(boolean enabled, String adUnitId) {
        return new Game("fgl.ogury.api_key", "api-key", "fgl.ogury.rewarded.enabled", enabled, "fgl.ogury.rewarded.ad_unit_id", adUnitId);
    }

    private static RewardedOgury rewarded(Game game) {
        RewardedOgury rewarded = new RewardedOgury();
        rewarded.setListener(game);
        return rewarded;
    }

    @Test
    public void loadsOnceOguryHasStarted() {
        // Created before the start finished: the load waits for it.
        Game game = startGame(true, "unit");
        // Idling lets the start finish, and the waiting load is then heard as "loading" and "ready
        // ANY".
        RewardedOgury rewarded = rewarded(game);
        Game.idle();
        assertEquals(Arrays.asList("loading", "ready ANY"), game.heard);
        assertTrue(rewarded.isAvailable(Placement.ANY));

        // Created after: it loads at once.
        Game later = startGame(true, "unit");
        // Idling before the adapter exists lets the start finish first. Only "ready ANY" is
        // expected, because rewarded() sets the listener after the constructor and RewardedAdSdk
        // drops events raised while no listener is set.
        Game.idle();
        RewardedOgury laterRewarded = rewarded(later);
        Game.idle();
        assertEquals(Collections.singletonList("ready ANY"), later.heard);
        assertTrue(laterRewarded.isAvailable(Placement.ANY));

        // Started while the game is in the background: it loads all the same.
        Game away = startGame(true, "unit");
        // Loading does not need a foreground activity.
        away.activity.pause();
        RewardedOgury awayRewarded = rewarded(away);
        Game.idle();
        assertEquals(Arrays.asList("loading", "ready ANY"), away.heard);
        assertTrue(awayRewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void loadErrorLeavesItUnavailableAndLoadsAgain() throws InterruptedException {
        // A null ad unit id goes into the meta-data through putString, so the first load is heard
        // failing.
        Game game = startGame(true, null);
        RewardedOgury rewarded = rewarded(game);
        Game.idle();

        assertEquals(Arrays.asList("loading", "unavailable ANY"), game.heard);
        assertFalse(rewarded.isAvailable(Placement.ANY));
        game.heard.clear();

        // 2 s later it tries again.
        Thread.sleep(3000);
        // The 3000 ms sleep covers the 2 s retry with a second to spare, and the same failure is
        // heard again.
        Game.idle();
        assertEquals(Arrays.asList("loading", "unavailable ANY"), game.heard);
    }

    @Test
    public void showGrantsThenWaitsOutTheGapBeforeTheNextAd() throws InterruptedException {
        Game game = startGame(true, "unit");
        RewardedOgury rewarded = rewarded(game);
        Game.idle();
        game.heard.clear();

        long shownAt = System.currentTimeMillis();
        rewarded.showRewardedAd(game, Placement.NEUTRAL);
        Game.idle();
        // "unavailable ANY" comes between showing and the grant, because the ad in use no longer
        // counts as available.
        assertEquals(Arrays.asList("showing NEUTRAL", "unavailable ANY", "granted 0 ITEM", "completed"), game.heard);
        game.heard.clear();

        // The next ad loads 2 s after the close, but the gap is not over.
        Thread.sleep(3000);
        Game.idle();
        // A load starts after the close, but its result is reported as unavailable because the gap
        // is still running.
        assertEquals(Arrays.asList("loading", "unavailable ANY"), game.heard);
        assertFalse(rewarded.isAvailable(Placement.ANY));
        game.heard.clear();

        // Sleeps until 52000 ms after the show began; Math.max keeps the argument from going
        // negative, which Thread.sleep rejects with IllegalArgumentException. "ready ANY" then
        // arrives without a new "loading".
        Thread.sleep(Math.max(0, shownAt + 52000 - System.currentTimeMillis()));
        Game.idle();
        assertEquals(Collections.singletonList("ready ANY"), game.heard);
        assertTrue(rewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void nextAdLoadingAfterTheGapInTheBackgroundIsReady() throws InterruptedException {
        Game game = startGame(true, "unit");
        RewardedOgury rewarded = rewarded(game);
        Game.idle();
        long shownAt = System.currentTimeMillis();
        rewarded.showRewardedAd(game, Placement.NEUTRAL);
        Game.idle();
        game.heard.clear();

        // The game goes to the background as the ad closes, and nothing runs on its main thread
        // until the gap is over: the next ad loads only then.
        game.activity.pause();
        // Same wait as above, but here the whole load, "loading" then "ready ANY", is heard only
        // after the gap, since the paused game ran nothing before it.
        Thread.sleep(Math.max(0, shownAt + 52000 - System.currentTimeMillis()));
        Game.idle();
        assertEquals(Arrays.asList("loading", "ready ANY"), game.heard);
        assertTrue(rewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void showIsUnavailableUnconfiguredOrWithoutAnAd() {
        Game game = startGame(false, "unit");
        RewardedOgury disabled = rewarded(game);
        Game.idle();
        // The flag is false, so the show goes straight to the callback as unavailable.
        disabled.showRewardedAd(game, Placement.ANY);

        Game loading = startGame(true, "unit");
        // Shown before any idle, while Ogury's start has not finished, so there is no ad yet.
        rewarded(loading).showRewardedAd(loading, Placement.ANY);

        assertEquals(Collections.singletonList("reward unavailable"), game.heard);
        assertEquals(Collections.singletonList("reward unavailable"), loading.heard);
    }

    @Test
    public void adapterNamesOguryAndItsVersion() {
        startGame(true, "unit");
        RewardedOgury rewarded = new RewardedOgury();

        // The version is compared with a literal, not with a value read from the SDK.
        assertEquals(Arrays.asList("ogury", "Ogury", "2.2.4"),
                Arrays.asList(rewarded.getSdkId(), rewarded.getSdkName(), rewarded.getSdkVersion()));
    }
}
