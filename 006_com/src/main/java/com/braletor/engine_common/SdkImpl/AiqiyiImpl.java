/*
 * Starts the aiqiyilib AdEvent tracker for the application only when the "open_aiqiyi" config key
 * reads "0". The switch is read once, when the shared instance is first built. The config must
 * therefore hold its value before the first getInstance call, and a later change has no effect.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.aiqiyilib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class AiqiyiImpl {
    private static AiqiyiImpl sAiqiyiImpl;
    private final static String OPEN_TOUTIAO = "0";
    private boolean isOpenAiqiyi = false;

    public AiqiyiImpl() {
        isOpenAiqiyi = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_aiqiyi"));
        // Class name and flag are joined with no separator, for example
        // "com.braletor.engine_common.SdkImpl.AiqiyiImpltrue".
        LogUtils.d(this.getClass().getName() + isOpenAiqiyi);
    }

    /**
     * Double-checked lazy singleton, so only the first call reads the config.
     */
    public static AiqiyiImpl getInstance() {
        if (sAiqiyiImpl == null) {
            synchronized (AiqiyiImpl.class) {
                if (sAiqiyiImpl == null) {
                    sAiqiyiImpl = new AiqiyiImpl();
                }
            }
        }
        return sAiqiyiImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (isOpenAiqiyi) {
            AdEvent.init(application);
        }
    }
}
