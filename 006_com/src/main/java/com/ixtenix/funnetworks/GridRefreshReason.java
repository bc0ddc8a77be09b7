/*
 * Reasons for a grid refresh, each paired with a string that value() returns; NONE returns null.
 */
package com.ixtenix.funnetworks;

public enum GridRefreshReason {

    NONE(null),
    AGE_GATE_CHANGE("ageGate"),
    GENDER_CHANGE("genderGate"),
    COUNTRY_CHANGE("countryChange"),
    IAP_MADE("iapVerify"),
    PUSH_RECEIVED("push");

    private final String gridParameterValue;

    GridRefreshReason(String gridParameterValue) {
        this.gridParameterValue = gridParameterValue;
    }

    public String value() {
        return gridParameterValue;
    }
}
