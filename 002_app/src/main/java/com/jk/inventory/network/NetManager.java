/*
 * Sends the three kinds of server traffic: ad requests, event reports and init info. Each path
 * builds or takes a JSON string, encrypts it with DesUtil using StringUtils.keyData, and posts it
 * to StringUtils.HOST plus a path via CommonOkHttpClient. Ad responses are parsed, cached in
 * AdJsonDao under the ad type's value, and then handed to RequestAd.fetchAd on the UI thread.
 * Event responses are passed to ParseJsonUtils.parseEvenJson. Init results update
 * AdInitManager.isInitSuccess before they reach the optional listener. The instance is a lazily
 * created singleton, but the static mContext is replaced on every getAdManagement call, so each
 * request uses the Activity passed most recently.
 */
package com.jk.inventory.network;

import android.app.Activity;
import android.text.TextUtils;

import com.jk.inventory.SQLite.AdJsonDao;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.httputils.CommonJsonCallback;
import com.jk.inventory.httputils.CommonOkHttpClient;
import com.jk.inventory.httputils.CommonRequest;
import com.jk.inventory.httputils.DisposeDataHandle;
import com.jk.inventory.httputils.DisposeDataListener;
import com.jk.inventory.interfaces.AdInitResponseListener;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.json.CreateJsonUtils;
import com.jk.inventory.json.ParseJsonUtils;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.requets.RequestAd;
import com.jk.inventory.threadpoolmanager.PoolThread;
import com.jk.inventory.utils.DesUtil;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import okhttp3.Request;

import org.json.JSONObject;

public class NetManager {

    public static NetManager mNetManager;
    /**
     * Overwritten by each getAdManagement call, and every request method reads it when it runs.
     */
    public static Activity mContext;

    public static PoolThread executor;
    /**
     * Created once with the Activity that was current when the singleton was built, even if
     * mContext later changes.
     */
    public static AdJsonDao mContactDao;

    /**
     * mContext is set before the null check so the constructor, which reads it, sees the Activity
     * passed in the first call.
     */
    public static NetManager getAdManagement(Activity activity) {
        mContext = activity;
        if (mNetManager == null) {
            synchronized (NetManager.class) {
                if (mNetManager == null) {
                    mNetManager = new NetManager();
                }
            }
        }
        return mNetManager;
    }

    /**
     * Each construction rebuilds ThreadManager's pool and replaces the static DAO. getAdManagement
     * constructs only once.
     */
    public NetManager() {
        ThreadManager.initThreadPool();
        mContactDao = new AdJsonDao(mContext);
    }

    //请求广告
    public void requestAd(final AdType adType, String reqCode, String coordinates, final Object... listeners) {


        // listeners[0] must be an AdVideoListener when adType is AD_VIDEO and an AdListener
        // otherwise. The failure branch casts it accordingly, and the whole array is forwarded to
        // fetchAd on success.
        final JSONObject object = CreateJsonUtils.createAdJson(mContext, adType, reqCode, coordinates);
        DesUtil desUtil = new DesUtil(StringUtils.keyData);
        // If encryption throws, adJson stays null and that null is still posted as the body.
        String adJson = null;
        try {
            adJson = desUtil.encrypt(object.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommonOkHttpClient.sendRequest(CommonRequest.createPostRequest(StringUtils.HOST + StringUtils.REQUEST, adJson), new CommonJsonCallback(new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onFailure(int errorCode, Object responseObj) {
                if (adType.getValues() == AdType.AD_VIDEO.getValues()) {
                    ((AdVideoListener) listeners[0]).AdLoadFail(errorCode, responseObj.toString());
                } else {
                    ((AdListener) listeners[0]).AdLoadFail(errorCode, responseObj.toString());
                }
                LogUtils.i("requestAd Failure responseObj  code=" + errorCode + "--" + responseObj.toString());
            }

            @Override
            public void onSuccess(final Object responseObj) {
                LogUtils.i("requestAd Success response:" + responseObj.toString());
                final AdBase adBase = ParseJsonUtils.parseAdJson(responseObj.toString(), mContext);

                // Acts as an upsert keyed by the ad type value as a string, so only the latest
                // response is kept per ad type. An empty lookup result means no row exists yet, so
                // one is inserted.
                if (TextUtils.isEmpty(mContactDao.alterDate(String.valueOf(adType.getValues())))) {
                    mContactDao.addDate(String.valueOf(adType.getValues()), responseObj.toString());
                } else {
                    mContactDao.updateData(String.valueOf(adType.getValues()), responseObj.toString());
                }

                // fetchAd is run on the activity's UI thread. adBase was parsed on the callback
                // thread before the switch.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RequestAd.fetchAd(mContext, adBase, listeners);
                    }
                });
            }
        })));

    }

    //发送事件
    public void sendEventToServer(final AdType adType, final AdBase adBase, final AdCoordinatesBase adCoordinatesBase, int even) {
        // even is the event code, such as StringUtils.ADEVEN_AD_DOWNSUCCESS, which is placed into
        // the event JSON with the ad and optional coordinates.
        final JSONObject object = CreateJsonUtils.createEvenJson(mContext, adType, adBase, adCoordinatesBase, even);
        DesUtil desUtil = new DesUtil(StringUtils.keyData);
        String adJson = null;
        try {
            adJson = desUtil.encrypt(object.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommonOkHttpClient.sendRequest(CommonRequest.createPostRequest(StringUtils.HOST + StringUtils.EVEN, adJson), new CommonJsonCallback(new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onFailure(int errorCode, Object responseObj) {
                LogUtils.i("sendEventToServer Failure response  code=" + errorCode + "--" + responseObj.toString());
            }

            // The server reply is passed to parseEvenJson together with the adBase the event was
            // sent for.
            @Override
            public void onSuccess(final Object responseObj) {
                //解析数据
                ParseJsonUtils.parseEvenJson(responseObj.toString(), adBase, mContext);
                LogUtils.i("sendEventToServer Success response:" + responseObj.toString());
            }
        })));
    }

    //初始化数据
    public void sendInfoToServer(String json, final AdInitResponseListener adInitListener) {
        // json arrives already built by the caller. adInitListener may be null for fire-and-forget
        // status reports.
        DesUtil desUtil = new DesUtil(StringUtils.keyData);
        String adJson = null;
        try {
            adJson = desUtil.encrypt(json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Request request = CommonRequest.createPostRequest(StringUtils.HOST + StringUtils.INIT, adJson);
        LogUtils.d(StringUtils.HOST + StringUtils.INIT);
        CommonOkHttpClient.sendRequest(request, new CommonJsonCallback(new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onFailure(int errorCode, Object responseObj) {
                // Set before the null-listener check, so a failed fire-and-forget report also
                // flips the global flag to false.
                AdInitManager.isInitSuccess = false;
                if (adInitListener == null) {
                    return;
                }
                LogUtils.i("Failure response  code=" + errorCode + "--" + responseObj.toString());
                adInitListener.onInitFail(responseObj.toString());
            }

            @Override
            public void onSuccess(Object responseObj) {
                // Set to true for any successful reply, including replies to SDK status reports
                // that have no listener.
                AdInitManager.isInitSuccess = true;
                LogUtils.i("Success response:" + responseObj.toString());
                if (adInitListener == null) {
                    return;
                }
                adInitListener.OnGetInitListener(responseObj.toString());
            }
        })));
    }


}
