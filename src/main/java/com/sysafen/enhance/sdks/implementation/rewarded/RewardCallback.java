package com.sysafen.enhance.sdks.implementation.rewarded;

/** Hears the outcome of one rewarded ad show. */
public interface RewardCallback {
    void onRewardGranted(int amount, RewardType type);

    /** The ad closed without granting the reward. */
    void onRewardDeclined();

    /** The ad could not be shown. */
    void onRewardUnavailable();
}
