/*
 * Serves as the launch entry activity. onCreate reads platform_id, then fills slot 4 of a class
 * table from meta-data. If this activity is the root of its task, it also runs platform-specific
 * billing or event setup, jumps to the activity chosen by target_action, and logs two PangolinSDK
 * values through reflection. When it is not task root, it forwards its intent on the EventBus as
 * event -13 and finishes. onNewIntent forwards later intents the same way for platforms 62, 168
 * and 171.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.event.EventBus;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

import java.lang.reflect.Method;

public class StartActivity extends Activity {
    /**
     * Indexed by the numeric target_action: 1 is the permission check, 2 the logo, 3 the main
     * screen and 4 is filled at runtime. Slots 0 and 4 start null, and a null slot falls back to
     * slot 3. Because the array is static, slot 4 keeps its value across instances.
     */
    private static Class[] sActivityClass = new Class[]{
            null, CheckPermissionsActivity.class, LogoActivity.class, MainActivity.class, null};
    private String targetAction;
    private Intent intent;
    private int platformId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("StartActivity--onCreate");
        // A missing or non-numeric platform_id makes parseInt throw a NumberFormatException here,
        // before any navigation happens.
        platformId = Integer.parseInt(TrackSdkConfig.getInstance().get("platform_id"));
        // This must run before jumpActivity so that slot 4 is already filled when target_action is
        // "4".
        setChannelActivity();
        // initChannelSdk runs while this activity is still open. initPangolin runs after
        // jumpActivity has called finish, which only schedules the activity's end, so this
        // reference is still usable.
        if (removeDuplicatesActivity()) {
            initChannelSdk();
            jumpActivity();
            initPangolin();
        }
    }

    /**
     * Fills slot 4 from meta-data: bradedex_splash_activity when target_action is "4", otherwise
     * game_activity. If the lookup or class load fails, slot 4 keeps its earlier value.
     */
    private void setChannelActivity() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String targetActivity = null;
            if ("4".equals(TrackSdkConfig.getInstance().get("target_action"))) {
                targetActivity = appInfo.metaData.getString("bradedex_splash_activity");
            } else {
                targetActivity = appInfo.metaData.getString("game_activity");
            }
            ClassLoader classLoad = this.getClassLoader();
            Class cls = classLoad.loadClass(targetActivity);
            LogUtils.d("StartActivity---startActivity 类名: " + cls.getName());
            sActivityClass[4] = cls;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据target_action跳转；target_action为空时默认值3
     */
    private void jumpActivity() {
        try {
            targetAction = TrackSdkConfig.getInstance().get("target_action");
            //容错；获取配置失败时，统一走主界面
            if (TextUtils.isEmpty(targetAction) || targetAction.equals("null")) {
                targetAction = "3";
                // Event 7123 is fired only on this fallback path, so listeners learn that
                // target_action was missing.
                EventBus.getInstance().fireEvent(7123);
            }
            // For example, "2" picks LogoActivity, while "0" hits a null slot and goes to slot 3.
            // A value above 4 or a non-numeric value throws an out-of-bounds or number format
            // exception, which propagates because only NullPointerException is caught.
            Class targetClass = sActivityClass[Integer.parseInt(targetAction)];
            //目标界面为空时，同样走主界面
            if (targetClass == null) {
                targetClass = sActivityClass[3];
            }
            intent = new Intent(this, targetClass);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform 62 starts billing through BillStartUp, and any exception from it is only printed.
     * Platforms 168 and 171 fire MAIN_ACTIVITY_ON_CREATE with this activity as the argument. Every
     * other id does nothing.
     */
    private void initChannelSdk() {
        if (platformId == 62) {
            LogUtils.d("StartActivity--tencent init");
            try {
                BillStartUp.initPurchase(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (platformId == 168 || platformId == 171) {
            LogUtils.d("StartActivity--fengqu tencent init  onCreate");
            EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_CREATE, this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("StartActivity--onNewIntent");
        if (platformId == 62 || platformId == 168 || platformId == 171) {
            // Event -13 carries the new intent, the same event id used when a non-root launch
            // hands over its intent.
            EventBus.getInstance().postEvent(-13, intent);
        }
    }

    private boolean removeDuplicatesActivity() {
        LogUtils.d("StartActivity--removeDuplicatesActivity");
        // On API level 19 the task-root check is skipped, so every launch there goes on to
        // navigation.
        if (Build.VERSION.SDK_INT != 19) {
            // Not being task root means other activities already sit below this one in its task.
            // The launch intent is handed over as event -13 and this activity closes instead of
            // starting the flow again.
            if (!isTaskRoot()) {
                LogUtils.d("StartActivity :not task root");
                EventBus.getInstance().postEvent(-13, getIntent());
                finish();
                return false;
            }
        }
        return true;
    }

    /**
     * 通过反射读取 PangolinSDK 的渠道和附加参数并打印
     */
    private void initPangolin() {
        try {
            // A missing class or method lands in the catch, so startup continues without the SDK.
            // Both methods are static and take a Context, so they are invoked with a null
            // receiver.
            Class cls = Class.forName("com.bytedance.reader_apk.PangolinSDK");
            Method method = cls.getDeclaredMethod("getChannel", Context.class);
            method.setAccessible(true);
            Object res = method.invoke(null, this);
            LogUtils.i("PangolinSDK channel" + " " + res);
            method = cls.getDeclaredMethod("getExtra", Context.class);
            method.setAccessible(true);
            res = method.invoke(null, this);
            LogUtils.i("PangolinSDK extra" + " " + res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same reflective pattern as initPangolin, except that getVersion takes no
     * parameters and is invoked with none.
     */
    private void initHumeSdk() {
        try {
            Class cls = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method method = cls.getDeclaredMethod("getChannel", Context.class);
            method.setAccessible(true);
            Object res = method.invoke(null, this);
            LogUtils.i("initHumeSdk channel " + res);
            method = cls.getDeclaredMethod("getVersion");
            method.setAccessible(true);
            res = method.invoke(null);
            LogUtils.i("initHumeSdk extra " + res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
