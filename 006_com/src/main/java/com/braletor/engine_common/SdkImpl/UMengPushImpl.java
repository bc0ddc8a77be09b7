/*
 * Gates the UMengPushManager behind the "open_umeng_push" config key, read once when the lazily
 * created singleton is built. When the key is off, init, onCreate and register do nothing, and
 * getToken returns "". register adapts the manager's callback to IUmengRegisterListener,
 * forwarding the device token or failure message unchanged.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.umengpushlib.UMengPushManager;
import com.braletor.engine_common.listener.IUmengRegisterListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class UMengPushImpl {

    private static UMengPushImpl instance;
    private boolean open = false;

    public static UMengPushImpl getInstance() {
        if (instance == null) {
            synchronized (UMengPushImpl.class) {
                if (instance == null) {
                    instance = new UMengPushImpl();
                }
            }
        }
        return instance;
    }

    private UMengPushImpl() {
        String key = SdkConfig.getInstance().getKey("open_umeng_push");
        // Comparing on the literal keeps a null key from throwing; a null key simply leaves push
        // off.
        open = "0".equals(key);
        LogUtils.d("UMengPushImpl--open umeng : " + open);
    }

    public void init(Application app) {
        if (open) {
            UMengPushManager.getInstance().init(app);
        }
    }
    public void onCreate() {
        if (open) {
            UMengPushManager.getInstance().onCreate();
        }
    }


    /**
     * While disabled, the listener is never called, so callers waiting on success or fail get
     * neither.
     */
    public void register(final IUmengRegisterListener listener) {
        if (open) {
            UMengPushManager.getInstance().register(new UMengPushManager.RegisterCallback() {
                @Override
                public void success(String deviceToken) {

                    listener.success(deviceToken);
                }

                @Override
                public void fail(String message) {
                    listener.fail(message);
                }
            });
        }
    }
    public String getToken(){
        return open ? UMengPushManager.getInstance().getToken() : "";
    }

}
