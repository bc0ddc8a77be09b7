package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.Application;

import com.bradedex.demand.agreement.listener.ICancelAccountDataListener;

import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;

import app.agreement.AgreementRegistry;
import app.track.util.TrackConfig;
import com.quanorix.Initialization;
import com.braletor.engine_common.SdkImpl.UserCenterResults;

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

    /**
     * The game screen may come up before the agreement is accepted, while the user center only
     * starts on accept: the accept then replays the game activity's creation to the user center.
     */
    public static void setReplayApplicationListener(final Activity activity) {
        AgreementRegistry.listeners.add(() -> Initialization.onActivityCreate(activity));
    }

    /** Asks the user center to delete the account's data; the result goes to the listener. */
    public static void cancelAccountData(final ICancelAccountDataListener listener) {
        Initialization.setCancelAccountDataListener(new UserCenterResults.Verified(listener::onSuccess, listener::onFail));
        Initialization.cancelAccountData();
    }
}
