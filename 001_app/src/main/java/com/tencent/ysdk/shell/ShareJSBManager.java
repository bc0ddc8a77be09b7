/*
 * Connects share requests from a web page to ShareManager and sends the outcome back through a JS
 * bridge callback. Each share method stores the request's callback id, code, name and bridge,
 * along with share fields read from the URI query. It then registers the shared result callback
 * and calls the matching ShareManager method. Success, error and cancel all lead to
 * sendShareResult, which sends one JSON result and clears the stored id and name. Only the latest
 * pending request is answered, and only once. A config switch read at construction turns all of
 * this off.
 */
package com.tencent.ysdk.shell;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridgeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJSBManager {
  /**
   * Created lazily by the synchronized getInstance.
   */
  public static ShareJSBManager sInstance;
  public ShareManager shareManager;
  public boolean enabled;
  public ShareResultCallback shareCallback;
  public JsBridgeCallback jsBridge;
  public String callbackId;
  public int callbackCode;
  public String callbackName;
  public String thumbUrl;
  public String pageUrl;
  public String shareTitle;
  public String shareDescription;
  public String shareExtInfo;

  public ShareJSBManager() {
    // Defaults to enabled when the config key is absent. When disabled, shareManager and
    // shareCallback stay null.
    enabled = ConfigReader.getBoolean("YSDK_H5SHARE_SWITCH", true);
    if (enabled) {
      YsdkLog.info("ShareJSBManager", "ShareJSBManager is enable");
      shareManager = ShareManager.getInstance();
      shareCallback = new ShareResultCallback();
    } else {
      YsdkLog.info("ShareJSBManager", "ShareJSBManager is closed");
    }
  }

  public static synchronized ShareJSBManager getInstance() {
    if (sInstance == null) {
      sInstance = new ShareJSBManager();
    }
    return sInstance;
  }

  private synchronized void sendShareResult(ShareRet ret) {
    // 只有在callbackId、callbackName都有值的时候才执行回调
    if (jsBridge != null && !TextUtils.isEmpty(callbackId) && !TextUtils.isEmpty(callbackName)) {
      JSONObject params = new JSONObject();
      try {
        params.put("shareType", ret.shareType.name());
        params.put("isFromCap", ret.isFromCap);
        params.put("retCode", ret.retCode);
        params.put("extInfo", ret.extInfo);
        params.put("retMsg", ret.retMsg);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      jsBridge.sendResult(callbackId, callbackCode, callbackName, params.toString());

      // 响应过后重置存储的值
      callbackId = null;
      callbackCode = 0;
      callbackName = null;
    }
  }

  /**
   * Overwrites any request still waiting, so an earlier page request loses its reply. Query
   * parameters that are missing become null.
   */
  private void saveRequest(String event, String cbName, int code, Uri uri, JsBridgeCallback jsCB) {
    if (!isEnabled()) return;

    this.callbackId = event;
    this.callbackCode = code;
    this.callbackName = cbName;
    this.jsBridge = jsCB;

    this.thumbUrl = uri.getQueryParameter("thumbURL");
    this.pageUrl = uri.getQueryParameter("pageURL");
    this.shareTitle = uri.getQueryParameter("title");
    this.shareDescription = uri.getQueryParameter("description");
    this.shareExtInfo = uri.getQueryParameter("extInfo");
    // Registers the result callback again on every request.
    this.shareManager.regShareCallBack(shareCallback);
  }

  private boolean isEnabled() {
    if (!enabled) {
      YsdkLog.warn("ShareJSBManager is closed ,set Config Enable first.");
    }
    return enabled;
  }

  public synchronized void shareToWXFriend(JsBridgeCallback jsCB, Uri url, int code, String cbName, String event) {
    saveRequest(event, cbName, code, url, jsCB);
    // When disabled, saveRequest stored nothing and shareManager is null, so the method must
    // return before using it.
    if (!enabled) return;
    shareManager.shareURLToWXFriend(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
  }

  public synchronized void shareToWXTimeline(JsBridgeCallback jsCB, Uri url, int code, String cbName, String event) {
    saveRequest(event, cbName, code, url, jsCB);
    if (!enabled) return;
    shareManager.shareURLToWXTimeline(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
  }

  public synchronized void shareToQQFriend(JsBridgeCallback jsCB, Uri url, int code, String cbName, String event) {
    saveRequest(event, cbName, code, url, jsCB);
    if (!enabled) return;
    shareManager.shareURLToQQFriend(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
  }

  public synchronized void shareToQZone(JsBridgeCallback jsCB, Uri url, int code, String cbName, String event) {
    saveRequest(event, cbName, code, url, jsCB);
    if (!enabled) return;
    shareManager.shareURLToQZone(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
  }

  /**
   * An inner class, so every share outcome reaches the enclosing instance's stored request state.
   */
  public class ShareResultCallback implements ShareCallBack {

    @Override
    public void onSuccess(ShareRet ret) {
      ShareJSBManager.this.sendShareResult(ret);
    }

    @Override
    public void onError(ShareRet ret) {
      ShareJSBManager.this.sendShareResult(ret);
    }

    @Override
    public void onCancel(ShareRet ret) {
      ShareJSBManager.this.sendShareResult(ret);
    }
  }
}
