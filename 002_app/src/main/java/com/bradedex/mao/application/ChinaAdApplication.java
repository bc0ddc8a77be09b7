/*
 * Sets up the application, and in non-zero build types compares the signing certificate SHA-1 with
 * an expected resource value, killing the process on mismatch unless the vendor string matches an
 * excluded channel. It then gives non-main processes their own WebView data directory and adds a
 * background-toast observer. After initializing LitePal, it sets logging, the permission list and
 * reporting for the agreement flow. initSdk is not called here; it is added to
 * AgreementRegistry.listeners as an AgreementListener.
 */
package com.bradedex.mao.application;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.provider.DefaultProviders;
import app.build.BuildInfo;
import app.agreement.AgreementView;
import app.agreement.AgreementRegistry;
import app.agreement.report.ReportManager;
import app.track.util.ApiHelper;
import app.track.util.CertFingerprint;
import app.track.util.Logger;
import app.track.util.TrackConfig;
import app.text.MessageFormatter;

import com.bradedex.demand.agreement.util.AppLifecycleObserver;
import com.quanorix.Initialization;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.sabretooth.SabretoothApplication;

import org.litepal.LitePal;

public class ChinaAdApplication extends SabretoothApplication {
    public final String TAG = MessageFormatter.classTag(ChinaAdApplication.class, MessageFormatter.newBuilder("JKMAO_APPLICATION_"));
    /**
     * The full permission list is handed to TrackConfig for vendor strings that match neither
     * branch below.
     */
    public final String[] permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    //魅族，华为
    public final String[] permissionOther = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * 初始化SDK
     */
    public void initSdk() {
        Log.i(TAG, "onCreate-->register");
        Initialization.init(this);

        // Installs DefaultProviders only when no provider is set, so an earlier assignment is
        // kept.
        if(BaseProvider.instance==null){
            BaseProvider.instance = new DefaultProviders();
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG,"onCreate-->");
        AgreementRegistry.application = this;

        // The signature check runs only for a non-zero buildTypeId and a vendor string lacking the
        // first excluded substring; three more substrings skip it inside.
        if (BuildInfo.buildTypeId != 0 && getApplicationContext() != null && !getString(R.string.sab_vendor).contains("xiaomi")) {

            if (!getString(R.string.sab_vendor).contains("bytedance1")
                    && !getString(R.string.sab_vendor).contains("uc")
                    && !getString(R.string.sab_vendor).contains("wandoujia")) {
                CertFingerprint certFingerprint = new CertFingerprint(getApplicationContext(), getString(R.string.sign_info));
                if (certFingerprint.label != null) {
                    // Both values are trimmed before a case-sensitive equals, so surrounding
                    // spaces never cause a mismatch but letter case does.
                    certFingerprint.sha1 = certFingerprint.sha1.trim();
                    certFingerprint.label = certFingerprint.label.trim();
                    if (!certFingerprint.sha1.equals(certFingerprint.label)) {
                        ApiHelper.killAppProcesses();
                    }
                } else {
                    // A missing expected value is treated the same as a mismatch.
                    Log.e("JKMAO_CHECK", "未给定真实的签名 SHA-1 值");
                    ApiHelper.killAppProcesses();
                }
            }

        }
        // From API 28, a process other than the main one uses its process name as the WebView data
        // suffix, because WebView does not allow several processes to share one data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // 进入后台提示
        if (!getString(R.string.sab_vendor).contains("jidu")) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver(this));
        }
        LitePal.initialize(this);

        boolean agreement;
        String[] tag;
        // Logger logging is enabled only when o7BuildType is 0.
        if (BuildInfo.buildTypeId == 0) {
            agreement = true;
        } else {
            agreement = false;
        }
        // Checks run in order: the first match picks the reduced list, the second branch sets tags
        // to null, and anything else gets the full list.
        if (getString(R.string.sab_vendor).contains("meizu") || getString(R.string.sab_vendor).contains("huawei")) {
            Log.d(TAG, "规避华为和魅族 Android 10 电话闪退");
            tag = permissionOther;
        } else if (getString(R.string.sab_vendor).contains("233") || getString(R.string.sab_vendor).contains("vivo")
                || getString(R.string.sab_vendor).contains("360") || getString(R.string.sab_vendor).contains("wandoujia")
                || getString(R.string.sab_vendor).contains("uc") || getString(R.string.sab_vendor).contains("oppo")
                || getString(R.string.sab_vendor).contains("bytedance") || getString(R.string.sab_vendor).contains("jidu")) {
            Log.d(TAG, MessageFormatter.newBuilder("onCreate sab_vendor:").append(getString(R.string.sab_vendor)).toString());
            tag = null;
        } else {
            Log.d(TAG, MessageFormatter.newBuilder("onCreate sab_vendor2:").append(getString(R.string.sab_vendor)).toString());
            tag = permissions;
        }

        Log.e("f.j.c.k.g", "registerInit---->");
        AgreementRegistry.application = this;
        Logger.enabled = agreement;
        TrackConfig.getInstance().tags = tag;
        ReportManager.init();
        // Wraps initSdk as an AgreementListener, so SDK init and provider setup wait until that
        // listener is called.
        AgreementView.AgreementListener listener = this::initSdk;
        Log.e("f.j.c.k.g", "registerApplicationListener---->");
        AgreementRegistry.listeners.add(listener);
    }

}
