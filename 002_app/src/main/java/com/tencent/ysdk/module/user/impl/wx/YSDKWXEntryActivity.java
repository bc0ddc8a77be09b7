/*
 * Receives callbacks from the WeChat app and turns them into intents handed to
 * DynamicInnerApi.handleIntent. On onCreate and onNewIntent the activity logs the incoming extras
 * and copies three of them into instance fields. It then builds an IWXAPI with the app id read
 * from the ysdkconf.ini asset and lets it parse the current intent, which routes to onReq or
 * onResp on this activity. Those callbacks copy request or response fields into a new intent,
 * together with the stored platform id and, where relevant, the stored message extension or card
 * list. Only onResp finishes the activity.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.YSDKTextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class YSDKWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Property key looked up in the ysdkconf.ini asset to get the WeChat app id.
     */
    public static final String KEY_WX_APPID = "WX_APP_ID";
    public static final String LOG_TAG = "YSDK_USER_WX";

    /**
     * Filled by setPlatformInfo from the launching intent's extras and copied into every intent
     * built by onReq and onResp; stays null when the extras were absent.
     */
    public String mPlatformId;
    /**
     * Fallback used by onReq when a ShowMessageFromWX request carries an empty message extension.
     */
    public String mMessageExt;
    /**
     * Forwarded only in responses whose transaction is exactly wechatAddCardToWXCardPackage.
     */
    public String mWxCardList;

    /**
     * Loads the named asset as a Java Properties file and returns the trimmed value for key. It
     * returns defaultValue when context is null, when the asset cannot be opened or parsed, or
     * when the key is missing or has an empty value. For example, WX_APP_ID = abc with trailing
     * spaces yields abc, while WX_APP_ID= yields defaultValue.
     */
    public static String readConfigFromFile(Context context, String configFile, String key, String defaultValue) {
        if (context == null) {
            Logger.e(LOG_TAG, "readConfigFromFile context is null");
            return defaultValue;
        }

        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(configFile);
            Properties properties = new Properties();
            properties.load(in);
            // The empty-string default lets a missing key and an empty value share one branch.
            String v = properties.getProperty(key, "");
            if (v == null || v.length() == 0) {
                Logger.d(LOG_TAG, "no key: " + key);
            } else {
                return v.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Creates the WeChat API with the configured id, which is an empty string if the config lacks
     * it, and registers it. handleIntent then routes the current intent to onReq or onResp, so
     * setPlatformInfo must already have filled the fields those callbacks read.
     */
    private void initEntry() {
        Logger.d(LOG_TAG, "initEntry");
        String appId = readConfigFromFile(this, "ysdkconf.ini", KEY_WX_APPID, "");
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
        iwxapi.registerApp(appId);
        // Exceptions raised while handling the intent are logged and swallowed, so a malformed
        // intent does not propagate out of onCreate or onNewIntent.
        try {
            iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Logger.e(LOG_TAG, e.getClass().getName());
            e.printStackTrace();
        }
    }

    /**
     * The null check looks at the intent argument, but the values are read from getIntent(). Both
     * callers make these the same intent, because onCreate passes getIntent() and onNewIntent
     * calls setIntent first.
     */
    private void setPlatformInfo(Intent intent) {
        Logger.d(LOG_TAG, "setPlatformInfo");
        try {
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                mPlatformId = bundle.getString("platformId");
                mMessageExt = bundle.getString("_wxobject_message_ext");
                mWxCardList = bundle.getString("_wxapi_add_card_to_wx_card_list");
            } else {
                Logger.d(LOG_TAG, "setPlatformInfo intent or intent.getExtras is null");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, e.getClass().getName());
            e.printStackTrace();
        }
    }


    /**
     * Diagnostics only: logs the extras bundle of the given intent, or a message when the intent
     * or its extras are null, and changes no state.
     */
    private void testPlatform(Intent intent) {
        Logger.d(LOG_TAG, "TestPlatform");
        if (intent == null) {
            Logger.d(LOG_TAG, "wx intent is NULL");
        } else {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Logger.d(LOG_TAG, "wx getExtras is NULL");
                    return;
                } else {
                    Logger.d(LOG_TAG, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d(LOG_TAG, "intent content end");
        }
    }

    public void onCreate(Bundle bundle) {
        Logger.d(LOG_TAG, "YSDKWXEntryActivity onCreate");
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Order matters: the fields are filled before initEntry dispatches to onReq or onResp,
        // which read them.
        testPlatform(getIntent());
        setPlatformInfo(getIntent());
        initEntry();
    }

    public void onNewIntent(Intent intent) {
        Logger.d(LOG_TAG, "YSDKWXEntryActivity onNewIntent");
        super.onNewIntent(intent);
        // This logs the intent being replaced, because setIntent follows; setIntent must come
        // before setPlatformInfo, since that method reads getIntent().
        testPlatform(getIntent());
        setIntent(intent);
        setPlatformInfo(intent);
        initEntry();
    }

    /**
     * 所有通过微信调用游戏方的信息会回调进入该接口
     */
    public void onReq(BaseReq baseReq) {

        Logger.d(LOG_TAG, "onReq");
        Logger.d(LOG_TAG, baseReq.openId == null ? "OpenID Null" : ("".equals(baseReq.openId) ? "OpenID is empty" : "OpenID : " + baseReq.openId));
        // A null openId becomes an empty string, so the wx_openId extra below is never null.
        if (baseReq.openId == null) {
            baseReq.openId = "";
        }

        Intent intent = new Intent();
        // onResp sets the same flags and a different wx_callback value, so the two kinds of
        // forwarded intent can be told apart.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wx_callback", "onReq");
        Logger.d(LOG_TAG, "onReq" + mMessageExt);
        // Game launched from WeChat: the media tag is fixed, and messageExt, country and lang come
        // straight from the request.
        if (baseReq instanceof LaunchFromWX.Req) {
            Logger.d(LOG_TAG, "LaunchFromWX.Req");
            intent.putExtra("wx_mediaTagName", "wgWXGameRecommend");
            LaunchFromWX.Req launchReq = (LaunchFromWX.Req) baseReq;
            intent.putExtra("messageExt", launchReq.messageExt);
            intent.putExtra("country", launchReq.country);
            intent.putExtra("lang", launchReq.lang);
        } else if (baseReq instanceof ShowMessageFromWX.Req) {
            Logger.d(LOG_TAG, "ShowMessageFromWX.Req");
            ShowMessageFromWX.Req showMessageRequest = (ShowMessageFromWX.Req) baseReq;
            intent.putExtra("wx_mediaTagName", ((WXAppExtendObject) showMessageRequest.message.mediaObject).extInfo);
            WXMediaMessage mediaMsg = showMessageRequest.message;
            intent.putExtra("country", showMessageRequest.country);
            intent.putExtra("lang", showMessageRequest.lang);
            Logger.d(LOG_TAG, "mediaMsg.messageExt" + mediaMsg.messageExt);
            intent.putExtra("messageExt", YSDKTextUtils.ckIsEmpty(mediaMsg.messageExt) ? mMessageExt : mediaMsg.messageExt);
        }
        // Any other request type gets only these common extras, with no media tag, country or
        // language.
        intent.putExtra("wx_transaction", baseReq.transaction);
        intent.putExtra("wx_openId", baseReq.openId);
        intent.putExtra("platformId", mPlatformId);
        Logger.d(LOG_TAG, "打印最终给ysdk 的intent ---- s\n");
        Logger.d(intent);
        Logger.d(LOG_TAG, "打印最终给ysdk 的intent ---- e\n");
        // Unlike onResp, this path does not finish the activity.
        DynamicInnerApi.handleIntent(intent);

    }

    /**
     * Forwards the result of an earlier request sent to WeChat. The common extras always go in,
     * and auth responses add the code, country and language. Card-add transactions carry the
     * stored card list. The activity finishes after forwarding; any exception skips both the
     * forwarding and finish() and is only printed.
     */
    public void onResp(BaseResp baseResp) {
        Logger.d(LOG_TAG, "onResp");
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wx_callback", "onResp");
            intent.putExtra("wx_errCode", baseResp.errCode);
            intent.putExtra("wx_errStr", baseResp.errStr);
            intent.putExtra("wx_transaction", baseResp.transaction);
            intent.putExtra("wx_openId", baseResp.openId);
            intent.putExtra("platformId", mPlatformId);
            Logger.d(LOG_TAG, "transaction: " + baseResp.transaction);
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                Logger.d(LOG_TAG, "code received: " + !TextUtils.isEmpty(authResp.code));
                intent.putExtra("wx_code", authResp.code);
                intent.putExtra("country", authResp.country);
                intent.putExtra("lang", authResp.lang);
            }
            // Share responses are recognised by a transaction prefix, and isEmpty guards
            // startsWith against null. For example, transaction WXShare17 with errCode -2 adds
            // wx_share_err_code=-2, while a transaction of login1 adds nothing.
            if (baseResp instanceof SendMessageToWX.Resp && !TextUtils.isEmpty(baseResp.transaction) &&
                    baseResp.transaction.startsWith("WXShare")) {
                Logger.d(LOG_TAG, "share code: " + baseResp.errCode);
                intent.putExtra("wx_share_err_code", baseResp.errCode);
            }
            if ("wechatAddCardToWXCardPackage".equals(baseResp.transaction)) {
                //微信添加卡券留存数据
                intent.putExtra("_wxapi_add_card_to_wx_card_list", mWxCardList);
            }
            DynamicInnerApi.handleIntent(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
