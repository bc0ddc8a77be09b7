package com.ixtenix.funnetworks.consent;

import java.util.EnumSet;

/**
 * Flags combined in the EnumSet built by getShowConsentTool. There SHOW and NO_SHOW never appear
 * together, and FIRST_TIME appears only with SHOW.
 */
public enum ConsentToolShow {
    /**
     * Simply show the consent tool!
     */
    SHOW,
    /**
     * Don't show the consent tool, there's nothing to ask from user!
     */
    NO_SHOW,
    /**
     * Consent tool is being invoked for the first time, display extra information.
     */
    FIRST_TIME,
    /**
     * Age gate has failed, don't show the consent broadcast dialog
     */
    AGE_GATE_FAIL,
    /**
     * Consent time is before current base time (for example from updating grid).
     */
    INVALID_CONSENT_TIME,
    /**
     * Consent time is expired (for example predefined time of validity).
     */
    EXPIRED_CONSENT_TIME,
    /**
     * Consent was not seen before (for example called partner was not in grid).
     */
    NEW_CONSENT;

    public static boolean isShow(EnumSet<ConsentToolShow> showConsentTool) {
        return showConsentTool.contains(SHOW);
    }

    public static boolean isFirstTime(EnumSet<ConsentToolShow> showConsentTool) {
        return showConsentTool.contains(FIRST_TIME);
    }

    /**
     * A new consent during the first-ever showing does not count, so the first-run prompt is not
     * also reported as a new-consent prompt.
     */
    public static boolean isNewConsent(EnumSet<ConsentToolShow> showConsentTool) {
        return !showConsentTool.contains(FIRST_TIME) && showConsentTool.contains(NEW_CONSENT);
    }
}
