/*
 * Holds the preference key, agreement show and close values, endpoints and current privacy version
 * used by the agreement code, plus a network check.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constant {
    public final static String PRIVACY_AGREEMENT_VERSION ="privacyVersion";
    public static int AGREEMENT_IS_SHOW = 1;
    public static int AGREEMENT_IS_CLOSE = 0;
    public static String URL_AGREEMENT = "http://agreement-cdn.example/";
    /**
     * Not final, so changing it at run time changes which stored versions count as current when
     * step ids are chosen.
     */
    public static String PRIVACY_VERSION = "1";
    public static String PERMISSION_URL = "https://permission.example/agreement_auth";

    /**
     * 判断手机是否有可用网络
     * @param mContext 上下文对象
     * @return false 表示无网络
     */
    public static boolean isNetworkConnected(Context mContext) {

            // Returns false for a null context or when there is no active network; otherwise the
            // active network's isAvailable result decides.
            if (mContext != null) {

                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = cm.getActiveNetworkInfo();

                if (info != null) {

                    return  info.isAvailable();

                }

            }

        return false;

    }
}
