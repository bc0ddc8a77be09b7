/*
 * Runs on the executor thread. It fetches the agreement config with a signed POST, then reloads
 * showAgreement from the preference under spKey. The parsed response has no fields, so only
 * whether it is non-null matters. Whatever happens, the finally block sends finishMessageCode to
 * the first activity's handler when one exists.
 */
package app.agreement;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.bradedex.demand.FirstActivity;

import app.track.util.ApiHelper;

/**
 * 获取开关
 */
public class AgreementConfigFetcher implements Runnable {
    public final AgreementBase agreementBase;

    public AgreementConfigFetcher(AgreementBase agreementBase) {
        this.agreementBase = agreementBase;
    }

    @Override
    public void run() {
        String url = "commonServer/app-config/get-agreement-config/";
        try {
            String result = ApiHelper.sendRequest(agreementBase.tag, url, ApiHelper.HttpMethod.POST, ApiHelper.buildSignedPayload(null));
            // A null body is parsed as an empty object, so the settings are still reset.
            AgreementConfigResponse response = new Gson().fromJson(result == null ? "{}" : result, AgreementConfigResponse.class);
            if (response != null) {
                agreementBase.agreementContent = "";
                agreementBase.spKey = "1";
                agreementBase.showAgreement = agreementBase.preferences.getBoolean(agreementBase.spKey, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e(agreementBase.tag, "释放线程池-------------->");
            Handler mainHandler = FirstActivity.handler;
            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(AgreementFlags.finishMessageCode);
            }
        }
    }
}
