package com.bradedex.demand.agreement;

/** The JK wrapper's names for the agreement callbacks. */
public class JkPrivacyAgreement {
    /** Told once the user has accepted the privacy agreement, so the SDKs may start. */
    public interface ApplicationListener {
        void agreementAccept();
    }
}
