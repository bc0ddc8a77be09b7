package com.ixtenix.talkingfriends.settings;

/**
 * The channel app identity of this build (the Xiaomi game center's app id and key); this build
 * runs against the stand-in game center, so these are its ids.
 */
public class AppSettings {
    public static final String AppId = "standin-xiaomi-app";
    public static final String AppKey = "standin-xiaomi-key";
}
