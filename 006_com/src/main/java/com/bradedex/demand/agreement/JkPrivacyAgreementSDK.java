package com.bradedex.demand.agreement;

import android.app.Application;

import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;

import app.agreement.AgreementRegistry;
import app.track.util.TrackConfig;

/**
 * The JK wrapper's entry to the agreement: registers the application, the permissions asked with
 * the agreement and the accept listeners with the program's agreement chain (AgreementRegistry).
 */
public class JkPrivacyAgreementSDK {
    public static void registerInit(Application application, PrivacyAgreementBuild build) {
        AgreementRegistry.application = application;
        TrackConfig.getInstance().tags = build.getPermissions();
    }

    public static void registerApplicationListener(final JkPrivacyAgreement.ApplicationListener listener) {
        AgreementRegistry.listeners.add(listener::agreementAccept);
    }
}
