/*
 * Continues the first launch once the user has agreed or no agreement is needed. When the
 * splash_setting bool resource is true and agreementEnabled is set, it fetches the ad config on
 * the shared single-thread executor, creating that executor if needed. When the setting is false
 * it calls requestPermissionsOnUi on the first activity. With the setting true but
 * agreementEnabled false, nothing happens.
 */
package app.firstlaunch;

import android.util.Log;

import com.bradedex.demand.FirstActivity;

import app.agreement.AgreementFlags;
import app.agreement.AgreementView;
import app.resources.BoolIds;
import app.track.util.ApiHelper;

import java.util.concurrent.Executors;

public class FirstActivityAgreementCallback implements AgreementView.AgreementCallback {
    public final FirstActivity.MessageHandler activityCallback;

    public FirstActivityAgreementCallback(FirstActivity.MessageHandler activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void onUserAgreed() {
        Log.e(FirstActivity.TAG, "用户授权许可协议，用户同意，界面关闭..");
        if (activityCallback.activity.getResources().getBoolean(BoolIds.splash_setting)) {
            FirstActivity activity = activityCallback.activity;
            if (AgreementFlags.agreementEnabled) {
                if (ApiHelper.executor == null) {
                    ApiHelper.executor = Executors.newFixedThreadPool(1);
                }
                ApiHelper.executor.execute(() -> activity.fetchAdConfig());
            }
        } else {
            Log.e(FirstActivity.TAG, "不获取开屏设置----->进入游戏");
            activityCallback.activity.requestPermissionsOnUi();
        }
    }
}
