package com.bradedex.events;

import com.quanorix.Initialization;

/**
 * Funnel events of the native banner ad: request and shown, for the ad channel set by Init. Each
 * goes to the channel SDK facade as a custom event ("ad_native_banner", channel, step).
 */
public class NativeBannerEvents {

    private static String channel = "";

    private NativeBannerEvents() {
    }

    public static void Init(String adChannel) {
        channel = adChannel;
    }

    public static void Request() {
        report("request");
    }

    public static void ShowSuccessful() {
        report("show");
    }

    private static void report(String step) {
        Initialization.customizeEvent("ad_native_banner", channel, step);
    }
}
