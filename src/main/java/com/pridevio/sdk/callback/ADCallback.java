/*
 * Ad play events; the game overrides only those it cares about.
 */
package com.pridevio.sdk.callback;

/**
 * Events of one ad play, from the ad plugin to the game. Each method is an empty default.
 */
public interface ADCallback {
    default void onAdShow() {
    }

    default void onAdVideoBarClick() {
    }

    default void onAdClose() {
    }

    default void onVideoComplete() {
    }

    default void onSkippedVideo() {
    }

    /**
     * Two reward callbacks exist; a plugin may call either, so a game waiting for rewards should
     * override both.
     */
    default void onRewardArrived() {
    }

    /**
     * @param adId the id of the ad that gave the reward
     */
    default void onRewardArrived(String adId) {
    }

    default void onError(String message) {
    }
}
