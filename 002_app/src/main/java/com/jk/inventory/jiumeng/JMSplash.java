/*
 * Shows splash ads through ADSDK behind the app's AdListener and reports each step to the server
 * via NetManager. fetchSplash stores the listener, AdBase and context and reports load success at
 * once, without contacting the SDK. showSplash must come afterwards. It does not register the
 * class as the callback. Instead it builds an anonymous ADCallback that captures the Activity
 * argument and sends every server event through that Activity. An error or load failure ends in
 * AdShowFail when serverPutIds is empty; otherwise a replacement splash is requested with the same
 * listener.
 */
package com.jk.inventory.jiumeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.officialad.ADSDK;
import com.game.officialad.callback.ADCallback;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class JMSplash {


    public AdListener mAdLintener;
    public AdBase mAdBase;
    public Context mContext;

    /**
     * Shared instance from getJMSplash; each fetchSplash replaces the stored listener, AdBase and
     * context.
     */
    public static JMSplash jmSplash;

    public static JMSplash getJMSplash() {
        if (jmSplash != null) {
            return jmSplash;
        } else {
            jmSplash = new JMSplash();
        }
        return jmSplash;
    }

    public void fetchSplash(Context context, AdBase adBase, AdListener listener) {
        mAdBase = adBase;
        mContext = context;
        mAdLintener = listener;
        // Reported before any ad is loaded; the SDK does the work inside showSplash.
        mAdLintener.AdLoadSuccess();
    }

    /**
     * Runs after fetchSplash, since the callbacks read mAdLintener and mAdBase.
     */
    public void showSplash(final Activity activity) {
        // The callback reads mAdLintener and mAdBase when each event fires, not when it is
        // created, so a later fetchSplash redirects events from this show.
        ADSDK.getInstance().showSplashAd(activity,"", new ADCallback() {
            @Override
            public void onRewarded() {

            }

            @Override
            public void onAdShown() {
                LogUtils.d("JMSplash onAdShown");
                mAdLintener.AdShowSuccess();
                NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_SHOW);
            }

            @Override
            public void onAdClicked() {
                LogUtils.d("JMSplash onAdClicked");
                mAdLintener.AdClick();
                NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_CLICK);
            }

            @Override
            public void onAdClose() {
                LogUtils.d("JMSplash onAdClose");
                mAdLintener.AdClose();
                NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
            }

            @Override
            public void onAdCompleted() {
                LogUtils.d("JMSplash onAdCompleted");
                mAdLintener.AdClose();
            }

            @Override
            public void onAdVideoNoCompleteClosed() {
                LogUtils.d("JMSplash onAdVideoNoCompleteClosed");
            }

            @Override
            public void onAdError(int i, String s) {
                LogUtils.d("JMSplash onAdError code:" + i+" str:"+s);
                mAdLintener.AdLoadFail(i,s);
                NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_SHOW_FAIL);


                // With no server-provided alternative ids, the listener is told the show failed;
                // otherwise a new splash is requested.
                if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
                    mAdLintener.AdShowFail();
                }else{
                    NetManager.getAdManagement(activity).requestAd(AdType.AD_SPLASH, mAdBase.adPutId + "", mAdBase.requestAdId, mAdLintener);
                }
            }

            @Override
            public void onAdLoadFail(int i, String s) {
                LogUtils.d("JMSplash onAdLoadFail code:" + i+" str:"+s);
                if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
                    mAdLintener.AdShowFail();
                }else{
                    NetManager.getAdManagement(activity).requestAd(AdType.AD_SPLASH, mAdBase.adPutId + "", mAdBase.requestAdId, mAdLintener);
                }
                NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_JM);
            }

            @Override
            public void onAdLoadSuccess() {
                LogUtils.d("JMSplash onAdLoadSuccess");
                NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
            }
        });
        // This event goes through the stored mContext cast to Activity, not the activity argument.
        // fetchSplash must therefore have been given an Activity. It is sent right after the show
        // request, before any callback.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_JMSHOW);
    }

}
