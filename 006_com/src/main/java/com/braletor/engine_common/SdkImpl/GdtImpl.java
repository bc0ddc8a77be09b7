/*
 * Forwards each of its seven calls to the matching static GdtAction method, but only when the
 * "open_gdt" config key equals "0". That switch is read once, when getInstance first builds the
 * shared instance. When the switch is off, every method logs its own name and returns without
 * reaching GdtAction. No order between the calls is enforced here; any order GdtAction needs is
 * left to the caller.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.gdt.GdtAction;

public class GdtImpl {
    private static GdtImpl sGdtImpl;
    private final static String OPEN_GDT_SDK = "0";
    private boolean isOpenGdt = false;

    public GdtImpl() {
        isOpenGdt = OPEN_GDT_SDK.equals(SdkConfig.getInstance().getKey("open_gdt"));
        // Worked case: a config value of "0" logs "GdtImpl--openGdt : true"; any other value logs
        // false.
        LogUtils.d("GdtImpl--openGdt : " + isOpenGdt);
    }

    public static GdtImpl getInstance() {
        if (sGdtImpl == null) {
            synchronized (GdtImpl.class) {
                if (sGdtImpl == null) {
                    sGdtImpl = new GdtImpl();
                }
            }
        }
        return sGdtImpl;
    }

    public void init(Context context) {
        LogUtils.d("GdtImpl--init");
        if (isOpenGdt) {
            GdtAction.init(context);
        }
    }

    public void startApp(Activity activity) {
        LogUtils.d("GdtImpl--startApp");
        if (isOpenGdt) {
            GdtAction.startApp(activity);
        }
    }

    /**
     * Takes the same arguments Android delivers to Activity.onRequestPermissionsResult and passes
     * them through unchanged. The activity has to call this itself for GdtAction to see the
     * result.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("GdtImpl--onRequestPermissionsResult");
        if (isOpenGdt) {
            GdtAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void register() {
        LogUtils.d("GdtImpl--register");
        if (isOpenGdt) {
            GdtAction.register();
        }
    }

    public void clickViewContext() {
        LogUtils.d("GdtImpl--clickViewContext");
        if (isOpenGdt) {
            GdtAction.clickViewContext();
        }
    }

    public void click() {
        LogUtils.d("GdtImpl--click");
        if (isOpenGdt) {
            GdtAction.click();
        }
    }

    /**
     * jsonStr is forwarded as given, with no parsing or null check here.
     */
    public void purchase(String jsonStr) {
        LogUtils.d("GdtImpl--purchase");
        if (isOpenGdt) {
            GdtAction.purchase(jsonStr);
        }
    }
}
