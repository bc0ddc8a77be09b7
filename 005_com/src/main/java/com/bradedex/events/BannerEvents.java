package com.bradedex.events;

import com.quanorix.Initialization;

/**
 * Funnel events of the banner ad: request, shown, clicked, for the ad channel set by Init. Each
 * goes to the channel SDK facade as a custom event ("ad_banner", channel, step).
 */
public class BannerEvents {

    private static String channel = "";

    private BannerEvents() {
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

    public static void Click() {
        report("click");
    }

    private static void report(String step) {
        Initialization.customizeEvent("ad_banner", channel, step);
    }
}
