package com.bradedex.events;

import com.quanorix.Initialization;

/**
 * Funnel events of the interstitial ad: request, shown, clicked, for the ad channel set by Init. Each
 * goes to the channel SDK facade as a custom event ("ad_interstitial", channel, step).
 */
public class InterstitialEvents {

    private static String channel = "";

    private InterstitialEvents() {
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
        Initialization.customizeEvent("ad_interstitial", channel, step);
    }
}
