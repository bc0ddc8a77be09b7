package com.ixtenix.talkingtomcandyrun;

/**
 * Names of the Unity objects that receive the SDK's messages.
 */
public final class Constants {

    public static final String O7SDKVideoGalleryAdManager = "[O7SDKMarshalingVideoGalleryAdManager]";

    private Constants() {
    }
}
