/*
 * Gates app start-up on runtime permissions: it works out which activity to open next, gathers the
 * permissions that the billing channel and the game ask for, requests any not yet granted, then
 * starts that activity and finishes itself. onCreate fills targetActivityName from manifest
 * meta-data and merges the two permission lists into needPermissions. onResume drives the check,
 * and onRequestPermissionsResult reports each denied permission before handing off. The hand-off
 * carries a hasPushPermission extra, which is false when any grant result came back denied. While
 * this runs, the screen is a blank white full-size FrameLayout.
 */
package com.braletor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.main.Constant.EVENTID;
import com.braletor.unityCall.GamePermissionProvider;
import com.braletor.ads.config.AdSdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPermissionsActivity extends Activity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so results that
     * carry any other code are ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    public static final int OP_READ_EXTERNAL_STORAGE = 59; // 读取存储卡应用权限OP码
    public static final int OP_WRITE_EXTERNAL_STORAGE = 60; // 写入存储卡应用权限OP码
    /**
     * Comes from BillStartUp.getPermissions() and may be null or empty.
     */
    private String[] channelPermissions;
    /**
     * Holds the union of the channel and game permissions and stays null when both are null or
     * empty, which onResume treats as nothing to ask.
     */
    protected String[] needPermissions;
    private List<String> gamePermissions;
    private String targetActivityName;//获取跳转的Activity名称
    /**
     * Cleared after a request comes back with a denial, so a later onResume does not prompt again;
     * only the dialog's positive button sets it back to true.
     */
    private boolean isNeedCheck = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("CheckPermissionsActivity--onCreate");

        // Both calls share one try block. If initApplication throws, the manifest lookup is
        // skipped, and in either failure targetActivityName stays null for the later loadClass in
        // startActivity.
        try {
            BillStartUp.initApplication(getApplication());
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            targetActivityName = getTargetActivity(appInfo);//从AndroidManifest.xml中获取
            LogUtils.d("CheckPermissionsActivity--要跳转的Activity：" + targetActivityName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        channelPermissions = BillStartUp.getPermissions();
        gamePermissions = GamePermissionProvider.getNeedPermission();
        // Channel entries keep their order and game entries not already present are appended; for
        // example, channel {A,B} plus game [B,C] gives {A,B,C}.
        if (null != channelPermissions && channelPermissions.length > 0) {
            List<String> temp = Arrays.asList(channelPermissions);
            List<String> tempList = new ArrayList<>(temp);
            if (null != gamePermissions && gamePermissions.size() > 0) {
                for (String string : gamePermissions) {
                    if (!tempList.contains(string)) tempList.add(string);
                }
            }
            needPermissions = tempList.toArray(new String[tempList.size()]);
        } else {
            // With no channel list, the game list is copied as is, including any repeats it holds.
            if (null != gamePermissions && gamePermissions.size() > 0) {
                needPermissions = gamePermissions.toArray(new String[gamePermissions.size()]);
            }
        }

        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(Color.WHITE);
        setContentView(frameLayout);
    }


    /**
     * Resolution order: game_activity if it is LogoActivity; otherwise bradedex_splash_activity when
     * a splash ad id is configured; otherwise game_activity; otherwise MainActivity. A missing
     * splash entry falls back to game_activity.
     */
    private String getTargetActivity(ApplicationInfo appInfo) {
        // If the manifest has no meta-data, appInfo.metaData is null and this throws; the catch in
        // onCreate absorbs that.
        String targetActivityName = appInfo.metaData.getString("game_activity");
        if ("com.braletor.main.LogoActivity".equals(targetActivityName)) {
            return targetActivityName;
        }

        // The splash activity is considered only when AdSdkConfig returns a non-empty splash id.
        if (!TextUtils.isEmpty(AdSdkConfig.getInstance().get("platform_ad_splash_id"))) {
            String splashActivityName = appInfo.metaData.getString("bradedex_splash_activity");
            if (!TextUtils.isEmpty(splashActivityName)) {
                return splashActivityName;
            }
        }
        //未配置时使用默认Activity
        if (TextUtils.isEmpty(targetActivityName)) {
            targetActivityName = "com.braletor.activity.MainActivity";
        }
        return targetActivityName;
    }

    @Override
    protected void onResume() {
        LogUtils.d("CheckPermissionsActivity--onResume isNeedCheck : " + isNeedCheck);
        super.onResume();
        // Runtime prompts apply only when the device runs API 23+ and the app targets 23+.
        // Otherwise permissions were settled at install, so the activity hands off at once with
        // hasPushPermission true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (null != needPermissions && needPermissions.length != 0) {
                // When isNeedCheck is false, nothing happens here and the blank screen stays.
                if (isNeedCheck) checkPermissions(needPermissions);
            } else {
                LogUtils.d("无需额外授权");
                startActivity(true);
            }
        } else {
            LogUtils.d("无需额外授权");
            startActivity(true);
        }
    }

    /**
     * Requests only the permissions not yet granted, or hands off with true when none are missing.
     * Any Throwable is only logged, which leaves the activity on its blank screen.
     */
    private void checkPermissions(String... permissions) {
        LogUtils.d("CheckPermissionsActivity--checkPermissions");
        try {
            List<String> needRequestPermissonList = findDeniedPermissions(permissions);
            LogUtils.d("CheckPermissionsActivity--checkPermissions--needRequestPermissonList : " + needRequestPermissonList.toString());
            if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
                String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(array, PERMISSON_REQUESTCODE);
                }
            } else {
                startActivity(true);
            }
        }catch (Throwable e){
            LogUtils.d("CheckPermissionsActivity--checkPermissions exception:" + e.getMessage());
        }
    }

    /**
     * Returns an empty list below API 23 or when the target SDK is below 23, which the caller
     * reads as all granted. If a Throwable is thrown mid-loop, the permissions collected up to
     * that point are still returned.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        LogUtils.d("CheckPermissionsActivity--findDeniedPermissions ");
        List<String> needRequestPermissonList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return needRequestPermissonList;
    }

    /**
     * Returns false on the first non-granted entry, so [GRANTED, DENIED] gives false; an empty
     * array gives true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        LogUtils.d("CheckPermissionsActivity--verifyPermissions");
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("CheckPermissionsActivity---onRequestPermissionsResult");
        if (requestCode == PERMISSON_REQUESTCODE) {
            // Denials are reported before the hand-off, because startActivity finishes this
            // activity.
            uploadEvent(grantResults, permissions);
            if (!verifyPermissions(grantResults)) {
                // Cleared before the hand-off, so if loading the target fails and the activity
                // stays, onResume does not request again.
                isNeedCheck = false;
                startActivity(false);
            } else {
                startActivity(true);
            }
        }
    }


    /**
     * Shows a dialog that the user cannot dismiss. The negative button finishes when
     * GamePermissionProvider.isNeedPermission() is true and otherwise continues with
     * hasPushPermission true. The positive button re-arms isNeedCheck and opens the app settings,
     * so onResume checks again on return.
     */
    private void showMissingPermissionDialog() {
        LogUtils.d("CheckPermissionsActivity---showMissingPermissionDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。" + "\n\n" + "请点击\"设置\"-\"权限\"-打开所需权限。");
        // 拒绝, 退出应用
        builder.setNegativeButton("取消授权",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (GamePermissionProvider.isNeedPermission()) finish();
                        else startActivity(true);
                    }
                });
        builder.setPositiveButton("打开权限",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isNeedCheck = true;
                        startAppSettings(); // 启动APP设置界面
                    }
                });
        builder.setCancelable(false);
        builder.show();

    }

    private void startAppSettings() {
        LogUtils.d("CheckPermissionsActivity---startAppSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fires READY_START_MAIN_ACTIVITY before loading the class, so listeners get it even when the
     * load fails. The target is loaded by name through this activity's class loader. On success it
     * finishes and passes 0,0 to overridePendingTransition to drop the animation; on any exception
     * it only logs and stays open.
     */
    private void startActivity(boolean hasPushPermission) {
        EventBus.getInstance().fireEvent(EVENTID.READY_START_MAIN_ACTIVITY);
        try {
            ClassLoader loader = getClassLoader();
            Class<?> cls = loader.loadClass(targetActivityName);
            LogUtils.d("CheckPermissionsActivity---startActivity 类名: " + cls.getName());
            Intent intent = new Intent(this, cls);
            intent.putExtra("hasPushPermission", hasPushPermission);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("CheckPermissionsActivity---startActivity Exception: " + e.getMessage());
        }
    }

    /**
     * Sends one PERMISSION_CANCEL_EVENT per denied entry, with a {"reason": permission} JSON body,
     * matching the two arrays by index. For example, [A,B] with [GRANTED, DENIED] yields one event
     * with reason B. Null or empty results send nothing.
     */
    private void uploadEvent(int[] grantResults, String[] permission) {
        if (grantResults == null || grantResults.length == 0) return;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                UserCenterImpl userCenter = UserCenterImpl.getInstance();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reason", permission[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenter.customizeEvent(EVENTID.PERMISSION_CANCEL_EVENT, jsonObject.toString());
            }
        }
    }

}
