package com.game.officialad.core;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The started CSJ (platform two) ad SDK's manager.
 */
public class CsjAdManager {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
