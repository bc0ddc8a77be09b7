/*
 * Gates an ad-event library behind the "open_toutiao" config key, read once by the shared
 * instance. init (with the Application), onResume and onPause (with the current Activity) forward
 * to AdEvent only when the flag is set; otherwise they only log.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.toutiaoadlib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class ToutiaoImpl {

    private boolean isOpenToutiao = false;
    private final static String OPEN_TOUTIAO = "0";
    private static ToutiaoImpl sToutiaoImpl;

    public ToutiaoImpl() {
        // Only the exact string "0" enables forwarding; null or any other value disables it for
        // this instance.
        isOpenToutiao = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_toutiao"));
        LogUtils.d("ToutiaoImpl--openToutiao : " + isOpenToutiao);
    }

    /**
     * Created lazily under a lock, with a second null check so that racing first calls construct
     * it only once.
     */
    public static ToutiaoImpl getInstance() {
        if (sToutiaoImpl == null) {
            synchronized (GdtImpl.class) {
                if (sToutiaoImpl == null) {
                    sToutiaoImpl = new ToutiaoImpl();
                }
            }
        }
        return sToutiaoImpl;
    }

    public void init(Application application) {
        LogUtils.d("ToutiaoImpl--init");
        if (isOpenToutiao) {
            AdEvent.init((application));
        }
    }

    public void onResume(Activity activity) {
        LogUtils.d("ToutiaoImpl--onResume");
        if (isOpenToutiao) {
            AdEvent.onResume(activity);
        }
    }


    public void onPause(Activity activity) {
        LogUtils.d("ToutiaoImpl--onPause");
        if (isOpenToutiao) {
            AdEvent.onPause(activity);
        }
    }


}
