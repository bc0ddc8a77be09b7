package com.ixtenix.talkingfriends.bradedex;

/**
 * Shared state of the anti-addiction screens: the title of the limit tip that sent the player to
 * real-name verification ("防沉迷提示" or "无法充值"), read when the verification is closed.
 */
public class AppConfig {
    public static String tipTitle = "";
}
