/*
 * Handles a tap on the agreement screen's accept button. It hides the view, reports the
 * acceptance, and persists both that the agreement need not be shown and that the user is now an
 * old user. It then completes at once when no permission tags are configured or the permission was
 * already granted. Otherwise it shows the permission tip dialog and leaves completion to
 * AcceptCallback.onPermissionDecided. The callback passed in must be an AcceptCallback, because it
 * is cast to one.
 */
package app.agreement;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.demand.agreement.util.PermissionTipDialog;

import org.json.JSONException;

import app.agreement.report.ReportBase;
import app.agreement.report.ReportManager;
import app.firstlaunch.FirstActivityAgreementCallback;
import app.track.util.ApiHelper;
import app.track.util.Logger;
import app.track.util.TrackConfig;

public class AgreeClickListener implements View.OnClickListener {
    public final AgreementContentView agreementView;
    public final AgreementContentView.AgreementListener callback;

    public AgreeClickListener(AgreementContentView agreementView, AgreementContentView.AgreementListener callback) {
        this.agreementView = agreementView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        agreementView.rootView.setVisibility(View.GONE);

        // The reported code differs for first-time and returning users, and the step id was filled
        // in by setAgreementContent.
        if (!agreementView.isOldUser) {
            ApiHelper.reportAgreement("1", agreementView.stepId);
        } else {
            ApiHelper.reportAgreement("4", agreementView.stepId);
        }

        ReportBase agreementReport = ReportManager.getAgreementReport();
        // Locks the shared event data so the step id written here is the one sent by the report
        // call.
        synchronized (agreementReport.eventData) {
            try {
                agreementReport.eventData.put("step_id", "1");
                Logger.logError(agreementReport.tag, "agreeAgreement");
                agreementReport.report("197", "Agreement");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AcceptCallback acceptCallback = (AcceptCallback) callback;
        // Without a view and an activity nothing is persisted, and only a log line is written.
        if (acceptCallback.agreementView != null && acceptCallback.activity != null) {
            AgreementBase agreementBase = acceptCallback.agreementBase;
            String spKey = agreementBase.spKey;
            SharedPreferences.Editor edit = agreementBase.preferences.edit();
            // Storing false under spKey makes the config fetcher load showAgreement as false on
            // later launches, so the screen is skipped.
            edit.putBoolean(spKey, false);
            edit.apply();
            agreementBase.showAgreement = false;
            SharedPreferences.Editor oldUserEdit = acceptCallback.agreementBase.preferences.edit();
            // Marks the user as returning, so AgreementBase.show re-shows the agreement only after
            // the configured hours have passed.
            oldUserEdit.putBoolean("OldUser", true);
            oldUserEdit.apply();
            // No permission setup: accept right away without the permission dialog
            if (TrackConfig.getInstance().tags == null) {
                // With no callback set this does not return, and control falls through to the
                // permission check below.
                if (agreementBase.agreementCallback != null) {
                    agreementBase.notifyAgreementListeners();
                    ((FirstActivityAgreementCallback) acceptCallback.agreementBase.agreementCallback).onUserAgreed();
                    acceptCallback.agreementBase.finishActivity(acceptCallback.activity);
                    return;
                }
            }
            boolean isPermissionOk = acceptCallback.agreementBase.preferences.getBoolean("PermissionOk", false);
            Log.e(acceptCallback.agreementBase.tag, "accept-------------->isPermissionOk::" + isPermissionOk);
            if (!isPermissionOk) {
                // A new dialog is built on each such click. It is shown only if its inner dialog
                // is not already showing, and the listener is attached right after showDialog.
                acceptCallback.agreementBase.permissionDialog = new PermissionTipDialog(acceptCallback.activity);
                PermissionTipDialog permissionDialog = acceptCallback.agreementBase.permissionDialog;
                if (permissionDialog != null) {
                    Dialog dialog = permissionDialog.dialog;
                    if (!(dialog != null && dialog.isShowing())) {
                        acceptCallback.agreementBase.permissionDialog.showDialog();
                        PrivacyAgreementActivity activity = acceptCallback.activity;
                        acceptCallback.agreementBase.permissionDialog.listener =
                                decidedDialog -> acceptCallback.onPermissionDecided(activity, decidedDialog);
                    }
                }
            } else {
                AgreementView.AgreementCallback agreementCallback = acceptCallback.agreementBase.agreementCallback;
                agreementBase.notifyAgreementListeners();
                if (agreementCallback != null) {
                    ((FirstActivityAgreementCallback) agreementCallback).onUserAgreed();
                }
                acceptCallback.agreementBase.finishActivity(acceptCallback.activity);
            }
        } else {
            Log.e(acceptCallback.agreementBase.tag, "accept-------------->null");
        }
    }
}
