/*
 * Lazily created singleton that links the agreement state in AgreementBase to the agreement
 * activity's view. setActivity must supply the host before show can start the screen. The
 * agreement activity then calls setAgreementContent to fill in the text and setAcceptAgreement to
 * wire the buttons. Both buttons share one AcceptCallback.
 */
package app.agreement;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.bradedex.demand.agreement.PrivacyAgreementActivity;

import app.resources.StringIds;
import app.track.util.Logger;

public final class AgreementManager extends AgreementBase {

    public static AgreementManager instance;
    public static AgreementView getInstance() {
        // Creating the instance also starts the config fetch in the AgreementBase constructor.
        if (instance == null) {
            synchronized (AgreementManager.class) {
                if (instance == null) {
                    instance = new AgreementManager();
                }
            }
        }
        return instance;
    }

    public PrivacyAgreementActivity getPrivacyAgreementActivity() {
        return agreementActivity;
    }

    // 设置权限接受按钮点击事件
    public void setAcceptAgreement(final PrivacyAgreementActivity activity, final AgreementContentView agreementView) {
        if (agreementView != null && activity != null) {
            final AcceptCallback callback = new AcceptCallback(this,agreementView,activity);
            agreementView.acceptButton.setOnClickListener(new AgreeClickListener(agreementView, callback));

            // One-element array that gives the refuse listener a mutable timestamp, starting at
            // the time the buttons are wired.
            final long[] lastClickTime = {System.currentTimeMillis()};
            agreementView.refuseButton.setOnClickListener(new RefuseClickListener(agreementView,lastClickTime,callback));
        } else {
            Log.e(tag, "setAcceptAgreement-------------->null");
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 添加协议内容
     */
    public void setAgreementContent(final PrivacyAgreementActivity activity, AgreementContentView agreementView) {
        agreementActivity = activity;
        String agreementStr = agreementContent;
        String stepId = spKey;
        Log.e(agreementView.tag, "setAgreementContent-->");
        agreementView.content = activity.getResources().getString(StringIds.agreement_content);
        // Non-empty server text replaces the resource text, wrapped in a left-aligned paragraph
        // tag; otherwise the bundled resource text stays.
        if (!TextUtils.isEmpty(agreementStr)) {
            SpannableStringBuilder agreementContentStr = new SpannableStringBuilder();
            agreementContentStr.append("<p style=\"text-align: left;\">");
            agreementContentStr.append(agreementStr);
            agreementContentStr.append("</p>");
            Logger.logError(agreementView.tag, "agreementContentStr::");
            agreementView.content = agreementContentStr.toString();
        }
        if (!TextUtils.isEmpty(stepId)) {
            agreementView.stepId = stepId;
        }
        agreementView.isOldUser = ((AgreementManager)getInstance()).preferences.getBoolean("OldUser", false);
        // The view refresh is posted to the UI thread only after every field above is set.
        activity.runOnUiThread(agreementView::updateContent);
    }
}
