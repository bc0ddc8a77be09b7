/*
 * Wraps the O7SDK behind a switch read once from the config key "open_o7", which enables it only
 * when the key equals "0". initApplication sets build settings, and the lifecycle methods forward
 * to O7SDK only when it is enabled. Several ILifeCycle methods are empty. The Activity-taking
 * overloads of onCreate and onActivityResult are the ones that forward, so callers must use those.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.o7sdk.O7CrossPromoController;
import com.ixtenix.o7sdk.O7SDK;

public class O7SdkImpl implements ILifeCycle{
    private static O7SdkImpl sO7SdkImpl;
    private static final String OPEN_O7_SDK = "0";
    private boolean mOpenO7;



    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private O7SdkImpl() {
        mOpenO7 = OPEN_O7_SDK.equals(SdkConfig.getInstance().getKey("open_o7"));
        LogUtils.d("O7SdkImpl--mOpenO7 : " + mOpenO7);
    }

    public static O7SdkImpl getInstance() {
        if (sO7SdkImpl == null) {
            synchronized (O7SdkImpl.class) {
                if (sO7SdkImpl == null) {
                    sO7SdkImpl = new O7SdkImpl();
                }
            }
        }

        return sO7SdkImpl;
    }

    /**
     * Apart from the logs flag and vendor name, it always marks the build as release with debug
     * off.
     */
    public void initApplication(Application application, boolean enableLogs, String vendorName) {
        if (!mOpenO7)
            return;

        O7SDK.setEnableLogs(enableLogs);
        AppConfig.DEBUG = false;
        AppConfig.setO7BuildType("release");
        AppConfig.BUILD_VENDOR = vendorName;
    }


    /**
     * Empty; the SDK is started only by the overload that also takes a Bundle.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * savedInstance is not passed on, and the cross-promo callbacks are all empty, so its ready
     * and closed events are ignored.
     */
    public void onCreate(Activity activity, Bundle savedInstance) {
        if (!mOpenO7)
            return;

        O7SDK.onCreate(activity, new O7CrossPromoController() {
            @Override
            public void onManualNewsReady(boolean b) {

            }

            @Override
            public void onZenmeViaReady(boolean b) {

            }

            @Override
            public void onManualNewsClosed() {

            }

            @Override
            public void onZenmeViaClosed() {

            }
        });
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResume(Activity activity) {
        if (!mOpenO7)
            return;

        O7SDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!mOpenO7)
            return;

        O7SDK.onPause(activity);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (!mOpenO7)
            return;

        O7SDK.onDestroy();
    }

    /**
     * When disabled it returns false, leaving the back press to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (!mOpenO7)
            return false;

        return O7SDK.onBackPressed();
    }

    /**
     * The interface version does nothing; the overload below with an Activity forwards the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (!mOpenO7)
            return;

        O7SDK.onActivityResult(activity, requestCode, resultCode, intent);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onActivityResult() {

    }

    @Override
    public void onSaveInstanceState() {

    }

    @Override
    public void onRestart() {

    }

    /**
     * Amount and price are ints passed to O7SDK unchanged; the call is skipped silently when
     * disabled.
     */
    public void addEventInAppPurchase(String productId, String productName, String currency, int amount, int price) {
        if (!mOpenO7) {
            return;
        }

        LogUtils.d("O7SdkImpl--addEventInAppPurchase");
        O7SDK.addEventInAppPurchase(productId, productName, currency, amount, price);
    }
}
