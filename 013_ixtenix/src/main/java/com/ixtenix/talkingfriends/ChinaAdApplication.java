/*
 * Application setup that gates SDK and ad start-up behind a privacy agreement and shows a toast
 * when the app goes to the background. onCreate first registers lifecycle counting, then
 * configures the agreement SDK with a permission list chosen from the vendor resource string, and
 * initializes ReportManager and LitePal. Initialization and the ad provider singleton start only
 * in the registered agreementAccept callback. Any exception during this setup ends start-up as a
 * RuntimeException.
 */
package com.ixtenix.talkingfriends;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.agreement.report.ReportManager;
import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.mao.application.R;
import com.quanorix.Initialization;
import com.ixtenix.o7sdk.O7Application;
import com.ixtenix.talkingfriends.ad.ChinaAdapters;

import org.litepal.LitePal;

public class ChinaAdApplication extends O7Application {

    private final String TAG = "LIBADS_" + ChinaAdApplication.class.getName();

    /**
     * Full permission list, used in the default branch.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Storage-only list, used for the vendor values matched in the first branch.
     */
    private String[] permissionOther = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the agreement setup, so counting covers activities started from this
        // point on.
        toast();
        try{
            PrivacyAgreementBuild privacyAgreementBuild = new PrivacyAgreementBuild();
            privacyAgreementBuild.setDebug(false);
            privacyAgreementBuild.setToastText("应用缺少SDK运行必须的<手机设备信息>、<数据存储> 权限！请点击\"应用权限\"，打开所需要的权限。");
            // Matching uses contains, so the vendor value only needs to include one of the listed
            // words anywhere, even inside a longer word; the first matching branch wins.
            String providerName = getString(R.string.sab_vendor);
            if (providerName.contains("meizu") || providerName.contains("huawei")) {
                Log.d(TAG, "规避华为和魅族 Android 10 电话闪退");
                privacyAgreementBuild.setPermissions(permissionOther);
            } else if (providerName.contains("oppo") || providerName.contains("360") 
                    || providerName.contains("vivo") || providerName.contains("uc")
                    || providerName.contains("wandoujia")) {
                Log.e(TAG, "onCreate : 权限申请 null， providerName：" + providerName);
                // Passing null gives the SDK no permission list; how it handles that is decided
                // inside JkPrivacyAgreementSDK.
                privacyAgreementBuild.setPermissions(null);
            } else {
                Log.e(TAG, "onCreate : 权限申请 null， providerName：" + providerName);
                privacyAgreementBuild.setPermissions(permissions);
            }
            // The SDK gets its configuration before the acceptance listener is registered below.
            JkPrivacyAgreementSDK.registerInit(this,privacyAgreementBuild);
            ReportManager.init();
            LitePal.initialize(this);
            // Ad and SDK start-up waits for this callback, so nothing from Initialization or
            // ChinaAdapters runs before the agreement is accepted.
            JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
                @Override
                public void agreementAccept() {
                    Initialization.init(ChinaAdApplication.this);
                    ChinaAdapters.init();
                }
            });
        } catch (Exception e) {
            // Any exception is logged and rethrown, so the app does not keep running without the agreement flow.
            Log.e(TAG, "Exception happen when set AD provider: " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Activities started and not yet stopped; only the lifecycle callbacks change it, and they run
     * on the main thread.
     */
    private int count = 0;

    private void toast() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            /**
             * Activity从不可见到可见
             * @param activity
             */
            @Override
            public void onActivityStarted(Activity activity) {
                Log.v(activity.toString(), "onActivityStarted--");
                // Example: launch starts the first activity at 0, logging the switch to
                // foreground, and count becomes 1; opening a second activity starts it (2) before
                // the first stops (1), so nothing is logged.
                if (count == 0) {
                    // activity由后台切换到前台
                    Log.v("jdoe", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                }
                ++count;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                // Only when the last started activity stops does count return to 0 and the toast
                // fire; the same example back to 0 shows it once.
                --count;
                if (count == 0) {
                    // activity由前台切换到后台
                    Log.v("jdoe", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The application context keeps the toast independent of the activity
                            // that just stopped.
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.app_name) + "进入后台运行", Toast.LENGTH_SHORT)
                                    .show();

                        }
                    });

                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
