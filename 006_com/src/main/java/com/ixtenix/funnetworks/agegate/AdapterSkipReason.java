package com.ixtenix.funnetworks.agegate;

/**
 * Why a tracking or ad provider must be skipped for this user; PASSED when it may run.
 */
public enum AdapterSkipReason {
    PASSED,
    AGE_GATE_FAILED,
    IBA_OPT_OUT_PHONE,
    IBA_OPT_OUT_SETTINGS,
    CONSENT_FAILED
}
