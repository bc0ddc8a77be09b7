package com.ixtenix.talkingfriends.bradedex;

import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

/**
 * The anti-addiction screens' view of the channel build's settings (TrackSdkConfig.properties).
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getString(String key) {
        return TrackSdkConfig.getInstance().get(key);
    }
}
