/*
 * Connects the O7 library to the host's lifecycle and purchase reporting, gated by the "open_o7"
 * config key. That key is read once in the private constructor, together with the compact app
 * name. When the flag is off, every method is a no-op, onBackPressed returns false and the
 * identifier getters return null. Setup runs in two steps: initApplication configures logging,
 * build type and vendor, then the two-argument onCreate registers the activity with the library.
 * Several ILifeCycle methods are empty; the working ones are onResume, onPause, onDestroy,
 * onBackPressed and the four-argument onActivityResult.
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

public class O7SdkImpl implements ILifeCycle {

    private boolean mOpenO7 = false;
    private String appNameCompact;

    private static final String OPEN_O7_SDK = "0";
    private static O7SdkImpl sO7SdkImpl;

    private O7SdkImpl() {
        // Only "0" enables the library. appNameCompact is read whatever the flag says and is later
        // handed to O7SDK.onCreate.
        mOpenO7 = OPEN_O7_SDK.equals(SdkConfig.getInstance().getKey("open_o7"));
        appNameCompact=SdkConfig.getInstance().getKey("app_name_compact");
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
     * isEnableLog only switches library logging. The debug flag and the "release" build type are
     * set regardless of it, and vendor is stored on AppConfig as given.
     */
    public void initApplication(Application application, boolean isEnableLog, String vendor) {
        if (mOpenO7) {
            O7SDK.setEnableLogs(isEnableLog);
            AppConfig.DEBUG = false;
            AppConfig.setO7BuildType("release");
            AppConfig.BUILD_VENDOR = vendor;
        }
    }

    public void onCreate(Activity activity, Bundle saveInstanceState) {
        if (mOpenO7) {
            // Every cross-promo callback is left empty, so readiness and close notifications from
            // the library are received but not acted on.
            O7SDK.onCreate(activity, new O7CrossPromoController() {
                @Override
                public void onZenmeViaReady(boolean isError) {

                }

                @Override
                public void onZenmeViaClosed() {

                }

                @Override
                public void onManualNewsReady(boolean isError) {

                }

                @Override
                public void onManualNewsClosed() {

                }
            }, appNameCompact);
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume(Activity mainActivity) {
        if (mOpenO7) {
            O7SDK.onResume(mainActivity);
        }
    }

    @Override
    public void onPause(Activity mainActivity) {
        if (mOpenO7) {
            O7SDK.onPause(mainActivity);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (mOpenO7) {
            O7SDK.onDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Lets the library consume the back press; when disabled, the press is always reported as
        // not handled.
        return mOpenO7 ? O7SDK.onBackPressed() : false;
    }

    @Override
    public void onActivityResult() {

    }

    @Override
    public void onSaveInstanceState() {

    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onRestart() {

    }

    /**
     * Unlike the three-argument override below, this overload takes the Activity the library
     * needs, and it is the only one that forwards results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mOpenO7) {
            O7SDK.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Logged and forwarded only when enabled; value and amount pass through as ints unchanged.
     */
    public void addEventInAppPurchase(String uid, String product, String currency, int value, int amount) {
        if (mOpenO7) {
            LogUtils.d("O7SdkImpl--addEventInAppPurchase");
            O7SDK.addEventInAppPurchase(uid, product, currency, value, amount);
        }
    }

    /**
     * Returns null when the library is disabled, so callers must handle a missing hashed device
     * id.
     */
    public String getO7udid(Activity activity) {
        if (mOpenO7) {
            LogUtils.d("O7SdkImpl-getO7udid");
            return O7SDK.getUDIDHash(activity);
        }
        return null;
    }
    public String getUID(Activity activity) {
        if (mOpenO7) {
            LogUtils.d("O7SdkImpl-getUID");
            return O7SDK.getUID(activity);
        }
        return null;
    }
    /**
     * The boxed Long arguments are passed through exactly as given, including null.
     */
    public void addEvent(String eventId, String transactionId, String clientSessionId, String kvCategoryId,
                         Long monetaryValue, Long kvCount, String kvId, Long kvValue, String adScore, boolean restrictedDataUsage) {
        if (mOpenO7) {
            LogUtils.d("O7SdkImpl--addEvent");
            O7SDK.addEvent(eventId,transactionId,clientSessionId,kvCategoryId,monetaryValue,kvCount,kvId,kvValue,adScore,restrictedDataUsage);
        }
    }
}
