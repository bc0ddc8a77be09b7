/*
 * Runs self-update through TMAssistantSDK. checkUpdate passes a feature switch, device id and
 * interval gate, builds the dialog helper, initializes the SDK with two listeners and then asks it
 * to check. Update info from the SDK becomes an UpdateInfo, and if an update is needed a dialog is
 * posted to the TaskExecutor. Confirming the dialog starts either a direct self-update or the yyb
 * path. The listeners write progress into updateInfo and downloadState, and onResume compares
 * those with the snapshots taken by saveState to restart the update after a download finished in
 * the background. LocalStorage keeps the last check time and a per-version downloaded flag.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMAssistantSDK;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.tencent.ysdk.shell.ConfigReader;
import com.tencent.ysdk.shell.DeviceUtils;
import com.tencent.ysdk.shell.FeatureSwitch;
import com.tencent.ysdk.shell.LocalStorage;
import com.tencent.ysdk.shell.TaskExecutor;
import com.tencent.ysdk.shell.YsdkLog;
import com.tencent.ysdk.shell.framework.PluginBridge;
import com.tencent.ysdk.shell.framework.YsdkManager;

import java.util.Locale;

public class SelfUpdateManager {
    /**
     * LocalStorage key for the System.currentTimeMillis() value written when a new dialog is
     * shown, read by getLastCheckTime to throttle checks.
     */
    private static final String KEY_UPDATE_CHECK_LAST_TIME = "check_self_update_last_time_key";
    private static final String TAG = "YSDK.SelfUpdateManager";
    private static SelfUpdateManager instance;
    /**
     * Set true only after initSelfUpdate returns without an exception and reset after a successful
     * destroy; destroyYyb does nothing while false, and onResume schedules a check only while
     * false.
     */
    private boolean initialized = false;
    private final DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void onCancel() {
            destroyYyb();
            helper.onDialogClosed();
        }

        @Override
        public void onConfirm() {
            startUpdate();
            if (updateListener != null) {
                updateListener.onStageChanged(UpdateStage.updating);
            }
        }

        // With a mandatory update, closing the dialog ends the process with status 1, so the
        // dialog field is cleared only when the game keeps running.
        @Override
        public void onClose() {
            if (updateListener != null) {
                updateListener.onCancel();
            }
            destroyYyb();
            helper.onDialogClosed();
            if (isMustUpdate()) {
                YsdkLog.info(TAG, "cancel update");
                System.exit(1);
            }
            dialog = null;
        }
    };
    private UpdateInfo updateInfo;
    private UpdateDialog dialog;
    private UpdateDialogHelper helper;
    private UpdateStateListener updateListener;
    /**
     * Progress of the yyb download, written only by yybDownloadListener; the two fields below are
     * snapshots taken by saveState and scheduleResumeCheck.
     */
    private UpdateState downloadState = UpdateState.unknow;
    private UpdateState lastYybState = UpdateState.unknow;
    private UpdateState lastApkState = UpdateState.unknow;
    private boolean mustUpdate = false;
    /**
     * Set true by onDownloadFailed; isUseYyb ORs it with the FileProvider and mode checks.
     */
    private boolean useYyb = false;
    /**
     * Set once checkUpdate passes its gate, after which shouldCheckUpdate refuses further checks
     * unless the update is mandatory.
     */
    private boolean checkedThisSession = false;
    private final ITMSelfUpdateListener selfUpdateListener = new ITMSelfUpdateListener() {
        @Override
        public void onDownloadAppStateChanged(int state, int errCode, String msg) {
            YsdkLog.debug(TAG, "onDownloadAppStateChanged state=" + state + ",errorCode=" + errCode + ",errorMsg=" + msg);
            UpdateState updateState = UpdateState.unknow;
            // Codes not listed leave unknow, and that value is still written into updateInfo; both
            // 102 and 104 call onDownloadFailed, which moves any later startUpdate to the yyb
            // path.
            switch (state) {
                case 102:
                    updateState = UpdateState.downloadFailed;
                    onDownloadFailed();
                    break;
                case 103:
                    updateState = UpdateState.composing;
                    break;
                case 104:
                    updateState = UpdateState.composeFailed;
                    onDownloadFailed();
                    break;
                case 101:
                    updateState = UpdateState.downloading;
                    UpdateReporter.reportDownloading();
                    break;
                case 100:
                    updateState = UpdateState.downloadSuccess;
                    UpdateReporter.reportDownloadSuccess();
                    // Stores true under the key versionName+versionCode, so a later direct
                    // startUpdate for this version reports install begin and prompt through
                    // readSavedFlag.
                    saveUpdateFlag(true);
                    if (PluginBridge.isEnabled()) {
                        UpdateReporter.reportInstallBegin();
                        UpdateReporter.reportInstallPrompt();
                    }
                    break;
            }
            // updateInfo stays null until the first update info is parsed.
            if (updateInfo != null) {
                updateInfo.setState(updateState);
            }
        }

        @Override
        public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
            YsdkLog.debug(TAG, "onDownloadAppProgressChanged receiveDataLen:" + receiveDataLen + ", totalDataLen:" + totalDataLen);
            // The division runs in double because of 100.0, so long values are not truncated; for
            // example, 5,242,880 of 20,971,520 bytes gives 25.0.
            final float progress = (float) (100.0 * receiveDataLen / totalDataLen);
            // The dialog is touched from the TaskExecutor rather than inside the SDK callback.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.setProgress(progress);
                    }
                }
            });

        }

        @Override
        public void onUpdateInfoReceived(final TMSelfUpdateUpdateInfo info) {
            YsdkLog.debug(TAG, "onUpdateInfoReceived:" + info.toString());
            parseUpdateInfo(info);
            UpdateState updateState = updateInfo.getState();
            if (updateListener != null) {
                updateListener.onUpdateInfo(updateInfo);
            }
            // Only needUpdate opens the dialog, and it runs after updateListener has already
            // received the parsed info.
            if (updateState == UpdateState.needUpdate) {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showNormalUpdateDialog(info.getNewApkSize());
                    }
                });
            }
        }
    };
    private final YYBDownloadListener yybDownloadListener = new YYBDownloadListener() {
        @Override
        public void onCheckDownloadYYBState(final String s, final int i, long l, long l1) {
            YsdkLog.debug(TAG, "onCheckDownloadYYBState s:" + s + ", i:" + i + ", l:" + l + ", l1:" + l1);
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Only state 4 with the plugin enabled fills the bar to 100 and switches the
                    // status text.
                    if (dialog != null && PluginBridge.isEnabled() && i == 4) {
                        dialog.setProgress(100.0f);
                        dialog.setStatusText("准备安装中");
                    }
                }
            });

        }

        @Override
        public void onDownloadYYBProgressChanged(String s, long l, long l1) {
            YsdkLog.debug(TAG, "onDownloadYYBProgressChanged s:" + s + ", l:" + l + ", l1:" + l1);
            final float progress = (float) (100.0 * l / l1);
            // Only an exact 100.0, meaning l equals l1, counts as downloadSuccess; any other ratio
            // keeps the state at downloading.
            setDownloadState(progress == 100 ? UpdateState.downloadSuccess : UpdateState.downloading);
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && PluginBridge.isEnabled()) {
                        dialog.setProgress(progress);
                    }
                }
            });

        }

        @Override
        public void onDownloadYYBStateChanged(String url, int state, int errorCode, String errMsg) {
            YsdkLog.debug(TAG, "onDownloadYYBStateChanged url:" + url + ", state:" + state + ", errorCode:" + errorCode + "errorMsg:" + errMsg);
            // 4: downloaded, 11: install started, 12: installed
            if (state == 4) {
                setDownloadState(UpdateState.downloadSuccess);
            } else if (state == 11) {
                setDownloadState(UpdateState.beginInstall);
            } else if (state == 12) {
                setDownloadState(UpdateState.installSuccess);
            }
        }
    };

    /**
     * Static setter that echoes the new value, used from the Runnable in onDownloadFailed.
     */
    static boolean useYyb(SelfUpdateManager manager, boolean state) {
        manager.useYyb = state;
        return state;
    }

    private UpdateState setDownloadState(UpdateState updateState) {
        downloadState = updateState;
        return updateState;
    }

    /**
     * The instanceof check also rejects a null current activity. A dialog that is already visible
     * is refreshed; otherwise a new one is shown, the check time is saved and the helper is
     * notified. helper must already have been built by checkUpdate.
     */
    private void showNormalUpdateDialog(long apkSize) {
        Activity current = YsdkManager.getInstance().getCurrentActivity();
        if (!(current instanceof Activity)) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.refresh();
        } else {
            dialog = new UpdateDialog(current);
            dialog.callback = dialogCallback;
            dialog.show();
            saveLastCheckTime();
            helper.onDialogShown();
        }

        // For example, 52,428,800 bytes formats as 50.0M, and versionName 1.2 with versionCode 3
        // appends 1.2.3.
        String title = formatApkSize() + " | 版本" + updateInfo.getVersionName() + "." + updateInfo.getVersionCode();
        // The Wi-Fi hint is added only when the direct path, not yyb, will be used.
        if (!isUseYyb()) {
            title = title + " | 建议切换Wi-Fi环境";
        }

        dialog.setTitleDetail(title);
        YsdkLog.debug(TAG, "showNormalUpdateDialog titleDetail:" + title + ", download status:" + updateInfo.getState() + ", isMustUpdate:" + isMustUpdate());
    }

    /**
     * Converts bytes to mebibytes from the shared instance's updateInfo; above 1024 it shows
     * gigabytes with two decimals, for example 1,610,612,736 bytes gives 1536 and then 1.50G. The
     * default locale may change the decimal separator.
     */
    private String formatApkSize() {
        float apkSize = getInstance().updateInfo.getApkSize() / 1024.0F / 1024.0F;
        if ((float) apkSize > 1024) {
            return String.format(Locale.getDefault(), "%.2fG", (float) (apkSize / 1024));
        }

        return String.format(Locale.getDefault(), "%.1fM", apkSize);
    }

    public static boolean canSelfUpdate() {
        if (!FeatureSwitch.getInstance().isEnabled()) {
            return false;
        }
        // Any non-zero mode allows updates; mode 1 also forces the yyb path in isUseYyb.
        int selfUpdateMode = ConfigReader.getInt("YSDK_SELFUPDATE_MODE", CacheManager.getInstance().getSelfUpdateMode());
        return selfUpdateMode != 0;
    }

    /**
     * Snapshots both download states so that scheduleResumeCheck can later see a
     * downloading-to-downloadSuccess change that happened in between.
     */
    public void saveState() {
        lastYybState = downloadState;
        if (updateInfo != null) {
            lastApkState = updateInfo.getState();
        }
        UpdateReporter.report("2");
    }

    /**
     * Lazily creates the shared instance under the class lock. isUseYyb and formatApkSize read
     * getInstance(), so they see this instance's fields even if another one was built with the
     * public constructor.
     */
    public static SelfUpdateManager getInstance() {
        synchronized (SelfUpdateManager.class) {
            if (instance == null) {
                instance = new SelfUpdateManager();
            }
        }
        return instance;
    }

    public SelfUpdateManager() {
    }

    /**
     * Rebuilt on every successful checkUpdate; showNormalUpdateDialog and dialogCallback call it
     * without a null check.
     */
    private void initDialogHelper(Activity activity) {
        helper = new UpdateDialogHelper(activity, new ErrorToastCallback(this, activity));
    }

    public boolean hasInstalledYyb() {
        try {
            int state = TMAssistantSDK.get().checkYYBInstallState();
            // State 0 is the same value that updateByYyb treats as ready; any SDK exception is
            // logged and reported as not installed.
            return state == 0;
        } catch (Exception e) {
            YsdkLog.error(TAG, "hasInstallYyb:" + e.getMessage());
            return false;
        }
    }

    /**
     * The helper and SDK are set up, and the listener stored, before checkSelfUpdate, because the
     * SDK callbacks use all three. checkedThisSession is set even if the check then throws.
     */
    public void checkUpdate(Activity activity, UpdateStateListener updateListener) {
        YsdkLog.debug(TAG, "checkUpdate activity:" + activity + ", updateCheckInterval:" + this.getCheckIntervalDays() + ", canSelfUpdate:" + canSelfUpdate());
        // An empty device id skips the check entirely.
        if (canSelfUpdate() && !DeviceUtils.getDeviceId().isEmpty()
                && shouldCheckUpdate()) {
            initDialogHelper(activity);
            initSelfUpdate2();
            checkedThisSession = true;
            this.updateListener = updateListener;
            try {
                TMAssistantSDK.get().checkSelfUpdate();
            } catch (Exception e) {
                YsdkLog.error(TAG, "initSDK exception:" + e.getMessage());
            }
        }
    }

    private int getCheckIntervalDays() {
        return ConfigReader.getInt("YSDK_SELFUPDATE_CHECK_INTERVAL", CacheManager.getInstance().getCheckInterval());
    }

    public boolean shouldCheckUpdate() {
        if (this.isMustUpdate()) {
            return true;
        } else if (checkedThisSession) {
            return false;
        } else {
            // The cast to long keeps the product from overflowing int. For example, a 3-day
            // interval is 259,200,000 ms, so a check 2 days after the last one returns false; an
            // interval of 0 always passes unless the clock went back.
            return !(System.currentTimeMillis() - this.getLastCheckTime() < (long) this.getCheckIntervalDays() * 24L * 60L * 60L * 1000L);
        }
    }

    public boolean isMustUpdate() {
        // The config value, defaulting to the cached value, wins if true; otherwise the instance
        // flag decides.
        if (ConfigReader.getBoolean("YSDK_SELFUPDATE_IS_MUST", CacheManager.getInstance().isMustUpdate())) {
            return true;
        }
        return this.mustUpdate;
    }

    public long getLastCheckTime() {
        Object lastCheckTime = LocalStorage.get(KEY_UPDATE_CHECK_LAST_TIME, Long.valueOf(0L));
        // A missing or non-Long stored value reads as 0, so the very first check always passes the
        // interval test.
        return (long) (lastCheckTime instanceof Long ? (long) lastCheckTime : 0);
    }

    private boolean readSavedFlag() {
        String key = getUpdateKey();
        // With no updateInfo there is no version key, so the flag reads false.
        if (key == null) {
            return false;
        } else {
            Object mustUpdate = LocalStorage.get(key, Boolean.FALSE);
            return mustUpdate instanceof Boolean ? (boolean) mustUpdate : false;
        }
    }

    public void onDownloadFailed() {
        // Sets useYyb even when no dialog is visible, then shows the failure state only on a
        // visible dialog.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                useYyb(SelfUpdateManager.this, true);
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                dialog.showDownloadFailed();
            }
        });
    }

    public void preDownloadYyb() {
        // Needs a FileProvider that config does not veto; otherwise openAppStorePage reads the
        // dialog's context, so that branch needs a dialog to exist.
        if (hasAndroidxFileProvider()) {
            try {
                TMAssistantSDK.get().startPreDownloadYYB(true);
            } catch (Exception e) {
                YsdkLog.error(TAG, "startPreDownloadYYB:" + e.getMessage());
            }
        } else {
            this.openAppStorePage();
        }
    }

    private void saveUpdateFlag(boolean flag) {
        String key = getUpdateKey();
        if (key != null) {
            LocalStorage.putBoolean(key, flag);
        }
    }

    public void saveLastCheckTime() {
        LocalStorage.putLong(KEY_UPDATE_CHECK_LAST_TIME, System.currentTimeMillis());
    }

    private String getUpdateKey() {
        if (updateInfo == null) {
            return null;
        }
        // Plain concatenation: versionName 1.2 with versionCode 3 gives the key 1.23.
        return updateInfo.getVersionName() + updateInfo.getVersionCode();
    }

    /**
     * Scans the host package's manifest providers for that class name. A missing provider or a
     * failed lookup gives false; if the provider is found, YSDK_SELFUPDATE_ANDROIDX (default true)
     * has the final say.
     */
    public static boolean hasAndroidxFileProvider() {
        boolean hasFileProvider = false;
        Context context = YsdkManager.getInstance().getApplicationContext();
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if ("androidx.core.content.FileProvider".equals(provider.name)) {
                        hasFileProvider = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        if (!hasFileProvider) {
            return false;
        } else {
            return ConfigReader.getBoolean("YSDK_SELFUPDATE_ANDROIDX", true);
        }
    }

    public void onResume(Activity activity) {
        YsdkLog.debug(TAG, "onResume:" + activity);
        if (activity != null && !activity.isFinishing()) {
            // The dialog is shown only after update info has been parsed, so updateInfo is set
            // here; the dialog is refreshed only while neither download is in progress.
            if (dialog != null && dialog.isShowing() && updateInfo.getState() != UpdateState.downloading && downloadState != UpdateState.downloading) {
                dialog.refresh();
                scheduleResumeCheck();
            }

            // Only the main activity can start a check, and only while the SDK is not initialized;
            // checkUpdate still applies its own gates after the 2-second delay.
            if (!YsdkManager.getInstance().isMainActivity(activity)) {
                return;
            }

            if (!this.initialized) {
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdate(activity, null);
                    }
                }, 2000);
            }
        } else {
            YsdkLog.debug(TAG, "onResume act is null or finishing");
        }
    }

    private void scheduleResumeCheck() {
        // Fires when either download went from downloading at saveState time to downloadSuccess
        // now. The snapshots are updated before startUpdate so the same change does not restart
        // the update on the next resume.
        if ((downloadState == UpdateState.downloadSuccess && lastYybState == UpdateState.downloading)
                || (updateInfo.getState() == UpdateState.downloadSuccess && lastApkState == UpdateState.downloading)) {
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastYybState = downloadState;
                    lastApkState = updateInfo.getState();
                    startUpdate();
                }
            }, 1500);
        }
    }

    public void openAppStorePage() {
        // Uses the dialog's context, opening the store web page for the host package through
        // ACTION_VIEW.
        Context context = this.dialog.getContext();
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName() + "&g_f=YOUR_APP_ID&via=ANDROIDPT.OTHERS.YSDK_ZIGENGXIN");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        context.startActivity(intent);
    }

    private void parseUpdateInfo(TMSelfUpdateUpdateInfo info) {
        UpdateState updateState = UpdateState.unknow;
        if (info != null) {
            YsdkLog.debug(TAG, "onUpdateInfoReceived=" + info.toString());
            if (info.getStatus() == 1) {
                updateState = UpdateState.unknow;
            }

            // 0: no update, 1/2: update available
            switch (info.getUpdateMethod()) {
                case 1:
                case 2:
                    updateState = UpdateState.needUpdate;
                    break;
                case 0:
                    updateState = UpdateState.noUpdate;
                    break;
            }

            YsdkLog.debug(TAG, "updateState:" + updateState);
            // A null info leaves any earlier updateInfo in place.
            updateInfo = new UpdateInfo(updateState, info.getNewApkSize(), info.getPatchSize(), info.getUpdateDownloadUrl(), info.versionname, info.versioncode);
        }
    }

    /**
     * Passes noUi straight to the SDK and logs, rather than throws, any exception.
     */
    private void startSelfUpdate2(boolean noUi) {
        try {
            TMAssistantSDK.get().startSelfUpdate(noUi);
        } catch (Exception e) {
            YsdkLog.error(TAG, "startUpdate Exception:" + e.getMessage());
        }

    }

    private void startUpdate() {
        YsdkLog.debug(TAG, "startUpdate isUseYYB:" + isUseYyb());
        if (isUseYyb()) {
            updateByYyb();
        } else {
            YsdkLog.debug(TAG, "startSelfUpdate apk status" + updateInfo.getState());
            // On the direct path, install begin and prompt are reported again when this version
            // was already fully downloaded; the SDK is then started with its UI.
            if (readSavedFlag()) {
                UpdateReporter.reportInstallBegin();
                UpdateReporter.reportInstallPrompt();
            }

            startSelfUpdate2(false);
        }
    }

    private void updateByYyb() {
        try {
            int yybState = TMAssistantSDK.get().checkYYBInstallState();
            YsdkLog.debug(TAG, "updateByYYB yyb state:" + yybState);
            // State 0 runs the SDK update with noUi true, while 1 or 2 fall back to
            // preDownloadYyb; any other state does nothing.
            if (yybState == 0) {
                startSelfUpdate2(true);
            } else if (yybState == 2 || yybState == 1) {
                preDownloadYyb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUseYyb() {
        // True after any download failure, when there is no usable androidx FileProvider, or in
        // mode 1.
        return getInstance().useYyb || !hasAndroidxFileProvider() ||
                ConfigReader.getInt("YSDK_SELFUPDATE_MODE", CacheManager.getInstance().getSelfUpdateMode()) == 1;
    }

    public void destroyYyb() {
        if (!this.initialized) {
            return;
        }

        // The SDK is kept alive while either download is running, and initialized is reset only
        // when destroy succeeds.
        if (updateInfo.getState() != UpdateState.downloading && downloadState != UpdateState.downloading) {
            try {
                TMAssistantSDK.get().destroy();
                initialized = false;
            } catch (Exception e) {
                YsdkLog.error(TAG, "initSDK exception:" + e.getMessage());
            }
        }

    }

    public void initSelfUpdate2() {
        Bundle extInfo = new Bundle();
        extInfo.putString("scene", "FOO");
        try {
            // Registers both listeners with the application context, so their callbacks only start
            // after this call.
            TMAssistantSDK.get().initSelfUpdate(YsdkManager.getInstance().getApplicationContext(), "YOUR_APP_ID", selfUpdateListener, yybDownloadListener, extInfo);
            initialized = true;
        } catch (Exception e) {
            YsdkLog.error(TAG, "initSDK exception:" + e.getMessage());
        }

    }
}
