/*
 * Stand-in for the Ogury SDK (an ad service), for building and testing the adapters without it.
 * Not the real SDK: a game ships with the real one.
 */
package io.presage.ads.optinvideo;

/** The reward of a watched opt-in video. */
public class RewardItem {
}
