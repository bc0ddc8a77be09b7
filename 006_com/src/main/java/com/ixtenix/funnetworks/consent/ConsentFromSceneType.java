package com.ixtenix.funnetworks.consent;

/**
 * The screen that asks ConsentTool for the consent list: the settings show every consent, the
 * other screens only those not shown yet.
 */
public enum ConsentFromSceneType {
    START,
    SETTINGS
}
