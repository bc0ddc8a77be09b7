/*
 * Finishes the acceptance flow once the permission tip dialog reports a decision. It records the
 * permission as granted, notifies every registered listener and tells the first-launch callback
 * the user agreed. It then dismisses the dialog and closes the agreement activity.
 */
package app.agreement;

import android.app.Dialog;

import com.bradedex.demand.agreement.PrivacyAgreementActivity;

import app.firstlaunch.FirstActivityAgreementCallback;

public class AcceptCallback implements AgreementContentView.AgreementListener {
    public final AgreementBase agreementBase;
    public final AgreementContentView agreementView;
    public final PrivacyAgreementActivity activity;

    public AcceptCallback(AgreementBase agreementBase, AgreementContentView agreementView, PrivacyAgreementActivity activity) {
        this.agreementBase = agreementBase;
        this.agreementView = agreementView;
        this.activity = activity;
    }

    /**
     * The granted flag is persisted first, so a later accept click skips the dialog and completes
     * at once. A null dialog is tolerated.
     */
    public void onPermissionDecided(PrivacyAgreementActivity activity, Dialog dialog) {
        agreementBase.savePermissionOk();
        agreementBase.notifyAgreementListeners();
        if (agreementBase.agreementCallback != null) {
            FirstActivityAgreementCallback agreementCallback = (FirstActivityAgreementCallback) agreementBase.agreementCallback;
            agreementCallback.onUserAgreed();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        agreementBase.finishActivity(activity);
    }
}
