package com.ixtenix.talkingtomcandyrun;

import com.ixtenix.funnetworks.util.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * The banner screens of the game.
 */
public final class AdsUtils {

    static final List<String> BANNER_SCREENS = Arrays.asList("HomeScreen", "IngameHUD");

    private AdsUtils() {
    }

    /**
     * Logs a banner request for a screen the game does not have; the request still goes on.
     */
    public static boolean VerifyBanner(String screenId) {
        boolean known = BANNER_SCREENS.contains(screenId);
        if (!known) {
            Logger.warning(MainActivity.TAG, "Banner for unknown screen %s", screenId);
        }
        return known;
    }
}
