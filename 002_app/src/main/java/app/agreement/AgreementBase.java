/*
 * Holds the shared state of the privacy agreement flow and decides whether the agreement screen
 * appears. Construction opens the preferences and queues AgreementConfigFetcher on the
 * single-thread executor, which later reloads showAgreement. show stores the callback, then either
 * starts PrivacyAgreementActivity or, when nothing needs showing, notifies listeners and the
 * callback directly. Accept handlers finish the flow through savePermissionOk,
 * notifyAgreementListeners and finishActivity.
 */
package app.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.demand.agreement.util.PermissionTipDialog;

import java.util.concurrent.Executors;

import app.firstlaunch.FirstActivityAgreementCallback;
import app.resources.StringIds;
import app.track.util.ApiHelper;

public abstract class AgreementBase implements AgreementView {   // 协议接口

    public final String tag = AgreementBase.class.getName();

    /**
     * Starts true and is overwritten by the config fetcher from the preference stored under spKey;
     * show reads it.
     */
    public boolean showAgreement = true;
    public PermissionTipDialog permissionDialog;
    public PrivacyAgreementActivity agreementActivity;
    public Activity activity;
    public SharedPreferences preferences;
    /**
     * Preference key whose stored boolean drives showAgreement; it is also handed to the view as
     * its step id.
     */
    public String spKey = "1";
    public String agreementContent = "";

    public AgreementCallback agreementCallback = null;

    /**
     * 隐私协议开关获取
     */
    public AgreementBase() {
        Log.e(tag, "PrivacyAgreementImp-------------->");
        if (preferences == null) {
            // Requires AgreementRegistry.application to be set before the first instance is built.
            preferences = AgreementRegistry.application.getApplicationContext().getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        Log.e(tag, "getHttpAgreementSwitch------------->");
        // The Thread is used only as a Runnable. The executor calls its run method on a pool
        // thread, so start is never called and the given name never applies.
        Thread agreementThread = new Thread(new AgreementConfigFetcher(this), "许可协议开关");
        if (ApiHelper.executor == null) {
            ApiHelper.executor = Executors.newFixedThreadPool(1);
        }
        ApiHelper.executor.execute(agreementThread);
    }

    /**
     * 记录用户初次展示时间
     */
    public void saveAgreementTime() {
        SharedPreferences.Editor edit = preferences.edit();
        long currentTime = System.currentTimeMillis();
        Log.e(tag, "agreementTime:" + currentTime);
        edit.putLong("agreementTime", currentTime);
        edit.apply();
    }

    public void savePermissionOk() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("PermissionOk", true);
        edit.apply();
    }

    public final void notifyAgreementListeners() {
        // The null check sits in the loop condition, so a null list means no calls. Listeners run
        // in list order on the caller's thread.
        for (int i = 0; AgreementRegistry.listeners != null && i < AgreementRegistry.listeners.size(); i++) {
            AgreementRegistry.listeners.get(i).onAgreementAccepted();
            Log.e(tag, "traverseApplicationListener------>" + "agreementAccept");
        }
    }

    public void finishActivity(PrivacyAgreementActivity activity) {
        if (activity != null) {
            // Set only when an activity is actually finished; any pending permission dialog is
            // dismissed and dropped before the finish.
            AgreementFlags.agreementFinished = true;
            if (permissionDialog != null) {
                permissionDialog.dismissDialog();
                permissionDialog = null;
            }
            activity.finish();
        }
        agreementActivity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void show(AgreementCallback agreementCallback) {
        Log.e(tag, "show---------------->showPrivacyAgreement:" + showAgreement);
        this.agreementCallback = agreementCallback;
        // The callback is stored even without a host activity, but nothing else happens then, so
        // setActivity must come first.
        if (this.getActivity() == null) {
            return;
        }
        if (showAgreement) {
            boolean isShowAgreement = true;
            if (preferences.getBoolean("OldUser", false)) {
                Log.e(tag, "老用户=====");
                double agreementHours = Double.parseDouble(AgreementRegistry.application.getApplicationContext().getResources().getString(StringIds.agreement_time));
                long agreementTime = preferences.getLong("agreementTime", 0);

                long currentTime = System.currentTimeMillis();
                // Example: an agreement_time of 0.5 gives 1,800,000 ms. An old user then sees the
                // screen again once half an hour has passed since the stored time, and that time
                // is reset. A non-numeric resource makes parseDouble throw.
                long maxTime = (long) (agreementHours * (60 * 60 * 1000));
                Log.e(tag, "currentTime:" + currentTime + "::agreementTime::" + agreementTime + ":::maxTime:::" + maxTime);
                if (currentTime - agreementTime >= maxTime) {
                    isShowAgreement = true;
                    saveAgreementTime();
                } else {
                    isShowAgreement = false;
                }
                Log.e(tag, "isShowAgreement::" + isShowAgreement);
            } else {
                // New users always see the screen here, and the first display time is recorded.
                saveAgreementTime();
            }
            if (isShowAgreement) {
                Intent intent = new Intent(this.getActivity(), PrivacyAgreementActivity.class);
                this.getActivity().startActivity(intent);
                Log.e(tag, "PrivacyAgreementView======================");
            } else {
                AgreementCallback callback = this.agreementCallback;
                notifyAgreementListeners();
                if (callback != null) {
                    ((FirstActivityAgreementCallback) callback).onUserAgreed();
                }
                Log.e(tag, "不需要展示用户许可协议");
            }
        } else {
            AgreementCallback callback = this.agreementCallback;
            notifyAgreementListeners();
            if (callback != null) {
                ((FirstActivityAgreementCallback) callback).onUserAgreed();
            }
            Log.e(tag, "不需要展示用户许可协议");
        }
    }
}
