package com.ixtenix.ixbenia.data;

/**
 * Reward state of one mini game, from the engine's "bRD" object: whether to show a notification,
 * the unlock level, the price to unlock and whether a rewarded video can unlock it.
 */
public class GWMiniGameRewardData {

    public enum VideoState {
        UNAVAILABLE,
        AVAILABLE
    }

    public boolean shouldNotify;
    public Integer uL = 0;
    public Integer initialWhen = 0;
    public VideoState videoState = VideoState.UNAVAILABLE;
}
