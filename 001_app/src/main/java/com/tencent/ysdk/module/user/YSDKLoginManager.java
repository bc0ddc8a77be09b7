/*
 * Process-wide holder of the login UI. configLoginUi registers an implementation, and showLoginUi
 * attaches a config and a controller to it, then posts startLogin to the activity's decor view so
 * it runs on the UI thread. configLoginUi must come first; until then showLoginUi logs an error
 * and returns.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.libware.file.Logger;

public class YSDKLoginManager {
    /**
     * volatile lets getInstance's double-checked lock hand other threads a fully built instance.
     */
    public volatile static YSDKLoginManager instance;

    public static YSDKLoginManager getInstance() {
        if (instance == null) {
            synchronized (YSDKLoginManager.class) {
                if (instance == null) {
                    instance = new YSDKLoginManager();
                }
            }
        }

        return instance;
    }


    public IYSDKLoginUi loginUi;

    /**
     * 配置当前所用的YSDKUI
     */
    public void configLoginUi(IYSDKLoginUi loginUi) {
        synchronized (YSDKLoginManager.class) {
            this.loginUi = loginUi;
        }
    }

    @Nullable
    public IYSDKLoginUi getLoginUi() {
        return loginUi;
    }


    /**
     * SDK拉起UI的接口
     */
    public void showLoginUi(YsdkLoginConfig loginConfig, final Activity activity, IYsdkInnerLoginController loginController) {
        IYSDKLoginUi loginUi = getLoginUi();
        if (loginUi == null) {
            Logger.e("YSDK_LOGIN", "需要在YSDK初始化完成后才能调用登录接口!");
            return;
        }


        //先添加配置
        loginUi.attachLoginUiConfig(loginConfig);
        //再添加控制器
        loginController.attachLoginUi(loginUi);
        loginInner(activity);

    }

    //在界面线程中拉起登录UI，失败时关闭登录UI
    private void loginInner(Activity activity) {
        try {
            final Activity finalActivity = activity;
            // startLogin runs later, from the view's message queue. The UI is fetched again at
            // that point, so one cleared or replaced in the meantime is the one used or skipped.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
                    if (loginUi == null) {
                        return;
                    }
                    loginUi.startLogin(finalActivity);
                }
            });
        } catch (Exception e) {
            IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
            if (loginUi != null) {
                loginUi.onLoginUiClose();
            }
        }
    }

}
