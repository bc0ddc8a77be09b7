/*
 * Shows a logo layout, waits for a delay taken from the TrackSdkConfig key splash_screen_time,
 * then starts the activity named in the app's bradedex_splash_activity meta-data and finishes
 * itself with no transition animation. The delay falls back to 3000 ms when the setting is empty,
 * "null" or not an integer. The target falls back to com.braletor.activity.MainActivity when the
 * package lookup fails or the meta-data value is empty.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.braletor.R;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

public class LogoActivity extends Activity {

    /**
     * Shows the logo for the configured splash time (3s by default),
     * then opens the activity named in the "bradedex_splash_activity" meta-data.
     */

    public static final String SPLASH_SCREEN_TIME = "splash_screen_time";
    /**
     * The config can return the literal text "null" in place of a value; onCreate treats it the
     * same as an empty setting.
     */
    public static final String NULL = "null";
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // Delay in milliseconds. A setting of "1500" gives 1500 ms, while "abc" makes parseInt
        // throw, is only logged, and leaves 3000.
        int splashScreenTime = 3000;
        String splashScreen = TrackSdkConfig.getInstance().get(SPLASH_SCREEN_TIME);
        if (!TextUtils.isEmpty(splashScreen) && !splashScreen.equals(NULL)) {
            try {
                splashScreenTime = Integer.parseInt(splashScreen);
            } catch (NumberFormatException e) {
                Log.d("LogUtils", "从配置文件读取闪屏时长错误");
                e.printStackTrace();
            }
        }
        imageView = findViewById(R.id.logo);
        // Posting on the ImageView runs the Runnable on the main thread once splashScreenTime ms
        // have passed.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplicationInfo appInfo = null;
                String target_activity = "com.braletor.activity.MainActivity";
                try {
                    appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (null != appInfo) {
                    target_activity = getTargetActivity(appInfo);
                }
                Intent intent = new Intent();
                // The component is resolved by class name inside this package, so the meta-data
                // value must be a fully qualified activity class declared in this app.
                intent.setComponent(new ComponentName(getPackageName(), target_activity));
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        }, splashScreenTime);
    }

    /**
     * Returns the bradedex_splash_activity meta-data string, or the MainActivity name when that
     * string is null or empty.
     */
    private String getTargetActivity(ApplicationInfo appInfo) {
        String target_activity = appInfo.metaData.getString("bradedex_splash_activity");
        if (TextUtils.isEmpty(target_activity) && TextUtils.isEmpty(target_activity)) {
            target_activity = "com.braletor.activity.MainActivity";
        }
        return target_activity;
    }
}
