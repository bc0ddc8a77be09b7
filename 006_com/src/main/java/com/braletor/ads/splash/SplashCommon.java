/*
 * Launch screen that starts tracking config, then on Android 6.0 and later asks for any of four
 * missing runtime permissions before deciding whether to show the splash ad. Without phone state
 * or storage, platform ids "6" and "60" go straight to next and other platforms still show the ad;
 * calendar and location never block. The resume and pause handlers use mCanJump to decide whether
 * coming back to the foreground enters the game, and back and home key presses are consumed.
 */
package com.braletor.ads.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class SplashCommon extends FragmentActivity {

    private static final String TAG = SplashCommon.class.getSimpleName();
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Set true at the end of onResume and false in onPause; it is public, so other code can set it
     * to make the next resume call next.
     */
    public boolean mCanJump = false; // 恢复前台时是否进入游戏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking config is initialized first because onRequestPermissionsResult reads
        // platform_id from it.
        TrackSdkConfig.getInstance().init(getApplicationContext());
        // SDK_INT above 22 means API 23 or later, where permissions are granted at run time; older
        // versions hold them from install, so the ad shows at once.
        if (Build.VERSION.SDK_INT > 22) { // android 6.0以后动态请求权限
            checkAndRequestPermissions();
        } else { // 直接显示广告
            fetchSplashAd();
        }
    }

    /**
     * Lets onRequestPermissionsResult tell this screen's request apart; other codes are ignored.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    public void fetchSplashAd() {
        // 显示广告
    }

    public void next() {
        Log.d(TAG, "next");
        // 进入游戏
    }

    // 检查和请求权限
    @TargetApi(23)
    private void checkAndRequestPermissions() {
        // Each permission not yet granted is added, so only missing ones are requested.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            //读取设备状态
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //读/写外部存储卡
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            // 读写日历
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 获取位置信息
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // 权限都已经有了，直接显示广告
        if (mNeedRequestPMSList.size() == 0) {
            fetchSplashAd();
        } else { // 请求权限
            // Array sized to the list so toArray fills it and requestPermissions gets every
            // missing name.
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            requestPermissions(temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        String platformIdAsString = null;
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // Converted to text so it can be compared with the string literals below.
                platformIdAsString = String.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
                // Only phone state and external storage count; a denied calendar or location grant
                // still lets the ad show.
                if (hasNecessaryPMSGranted()) {
                    fetchSplashAd(); // 成功跳开屏页
                } else {
                    if (platformIdAsString.equals("6") || platformIdAsString.equals("60")) {
                        //  直接进入游戏
                        next();
                    } else {
                        // 去显示广告
                        fetchSplashAd();
                    }
                }
                break;
            default:
                break;
        }
    }

    //检查必要权限
    private boolean hasNecessaryPMSGranted() {
        // Re-queried here instead of read from grantResults, so a permission granted before the
        // dialog also counts.
        return checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume never jumps because the flag starts false; later, onPause clears it, so
        // a resume after a pause jumps only if other code set the flag in between.
        if (mCanJump) {
            next();
        }
        this.mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        this.mCanJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key so the splash screen is not closed by it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
