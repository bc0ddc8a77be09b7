// Stand-in for the QuickSDK channel SDK's channel info (channel SDK, not rebuilt): the stand-in channel's type.
package com.quicksdk;

public class Extend {
    /** The channel type the stand-in reports (no real channel behind it). */
    public static final int STANDIN_CHANNEL_TYPE = 0;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return STANDIN_CHANNEL_TYPE;
    }
}
