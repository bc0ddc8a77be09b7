/*
 * Fetches gateway tokens over a cellular network. fetchGwToken stores the callback and hands the
 * URL list to a background task. That task asks ConnectivityManager for a cellular network and
 * arms a one-second timeout on the main looper. Once the network is available, each URL gets a GET
 * request bound to that network on its own delayed task, and 302 redirects are followed. Each 200
 * body is Base64-encoded and wrapped in JSON with its channel, and the collected tokens reach
 * onSuccess as one JSON array. If no token arrives, the network callback is unregistered and the
 * step is retried, for two attempts in all, with request and result events reported along the way.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YsdkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GwTokenFetcher {

  /**
   * Stays null if TLS init fails, in which case HTTPS connections keep their default socket
   * factory.
   */
  public SSLContext sslContext;
  /**
   * Shared by every attempt and retry. A second fetchGwToken on the same instance replaces the
   * callback used by any attempt still running.
   */
  public GwTokenCallback callback;
  /**
   * Holds the callback of the latest network request. Each attempt replaces it with a new one.
   */
  public ConnectivityManager.NetworkCallback networkCallback;

  public GwTokenFetcher() {
    try {
      sslContext = SSLContext.getInstance("TLS");
      // Null key managers, trust managers and random source select the platform defaults.
      sslContext.init(null, null, null);
    } catch (Throwable e) {
      YsdkLog.error("YSDK.GetGwTokenRequest", "init ssl fail");
    }
  }

  @SuppressLint("NewApi")
  public void fetchGwToken(@NonNull List<GwUrl> urls, @NonNull GwTokenCallback callback) {
    // Attempt 0 is reported here. Retries report their own index in useCellularNetwork.
    reportOneClickRequest(0);

    this.callback = callback;
    requestGwTokens(urls);
  }

  @SuppressLint("NewApi")
  private void requestGwTokens(List<GwUrl> urls) {
    // An empty list fails at once with 104003 and status -2, and no cellular network is requested.
    if (urls.isEmpty()) {
      callback.onFailure(104003, "urlList empty");
      // 上报
      reportOneClickResult(-2, 0d);
      return;
    }
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // Starts at attempt index 0 with error code 0.
        useCellularNetwork(0, 0, urls);
      }
    });
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private void useCellularNetwork(int maxRetry, final int errorCode, final List<GwUrl> urls) {
    YsdkLog.debug("YSDK.GetGwTokenRequest", "useCellularNetwork start");
    // Example: the first call passes 0 and its retry passes 1. The retry's own retry passes 2 and
    // stops here with 104005 and status -1, since retries always pass -1.
    if (maxRetry >= 2) {
      YsdkLog.debug("YSDK.GetGwTokenRequest", "useCellularNetwork fail after maxRetry " + maxRetry);
      callback.onFailure(104005, "gw url token empty");
      // 上报
      reportOneClickResult(errorCode, 0d);
      return;
    }
    // Attempt 0 was already reported by fetchGwToken, so only retries report here.
    if (maxRetry > 0) {
      // 上报
      reportOneClickRequest(maxRetry);
    }
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
    final ConnectivityManager connectivityManager =
        (ConnectivityManager) YsdkManager.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkRequest request = builder.build();
    final long startTime = System.currentTimeMillis();
    YsdkLog.error("YSDK.GetGwTokenRequest", "useCellularNetwork curUseCellularNetworkTimeStamp= " + startTime);
    // Message code that the timeout handler checks for before acting.
    final int CELLULAR_TIMEOUT_CALLBACK = 88564;
    // If no network callback arrives first, the handler unregisters the callback carried in
    // msg.obj and fails with 104004 and status -4.
    final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void dispatchMessage(@NonNull Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == CELLULAR_TIMEOUT_CALLBACK) {
          if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback((ConnectivityManager.NetworkCallback) msg.obj);
          }
          callback.onFailure(104004, "cellular network unavailable");
          // 上报
          reportOneClickResult(-4, 0d);
        }
      }
    };

    networkCallback = new ConnectivityManager.NetworkCallback() {
          @Override
          public void onUnavailable() {
            super.onUnavailable();
            // Cancels the pending timeout so the same failure is not reported twice.
            timeoutHandler.removeMessages(CELLULAR_TIMEOUT_CALLBACK);
            final long curTimeStamp = System.currentTimeMillis();
            YsdkLog.error("YSDK.GetGwTokenRequest", "onUnavailable curTimeStamp= " + curTimeStamp
                + " , changeTime= " + ((curTimeStamp - startTime)/1000d));
            callback.onFailure(104004, "cellular network unavailable");
            if (connectivityManager != null) {
              connectivityManager.unregisterNetworkCallback(this);
            }
            // 上报
            reportOneClickResult(-5, 0d);
          }

          @Override
          public void onAvailable(@NonNull final Network network) {
            super.onAvailable(network);
            // Cancels the timeout. From here on, the outcome is decided only by the token
            // requests.
            timeoutHandler.removeMessages(CELLULAR_TIMEOUT_CALLBACK);
            final long curTimeStamp = System.currentTimeMillis();
            YsdkLog.error("YSDK.GetGwTokenRequest", "onAvailable curTimeStamp= " + curTimeStamp +
                " , changeTime= " + ((curTimeStamp - startTime)/1000d));
            YsdkLog.debug("YSDK.GetGwTokenRequest", "onAvailable");
            final int waitTimeMs = 5000; // 每个地址的请求超时时间
            final CopyOnWriteArrayList<String> tokenList = new CopyOnWriteArrayList<>();
            // 请求token地址可能多个，使用countDownLatch等待，多个线程同时请求
            final CountDownLatch countDownLatch = new CountDownLatch(urls.size());
            YsdkLog.debug("YSDK.GetGwTokenRequest", "gwUrlSize= " + urls.size());
            // Retries delay each request by 200 ms and use a 2000 ms timeout instead of 5000 ms.
            // Example: on attempt 1, each GET starts about 200 ms later and may take up to 2 s to
            // connect plus 2 s to read.
            int retryWaitTimeMs = maxRetry > 0? 200 : 0;
            int requestTimeOut = waitTimeMs;
            if (maxRetry > 0) {
              requestTimeOut = 2000;
            }
            YsdkLog.debug("YSDK.GetGwTokenRequest", "retryWaitTimeMs= " + retryWaitTimeMs);
            for (final GwUrl gwUrl: urls) {
              final int timeout = requestTimeOut;
              Runnable runnable = new Runnable() {
                @Override
                public void run() {
                  GwTokenResult gwTokenResult = requestGwToken(timeout, gwUrl, network);
                  YsdkLog.debug("YSDK.GetGwTokenRequest", "gwTokenResult= " + gwTokenResult.toString());
                  if (!TextUtils.isEmpty(gwTokenResult.result)) {
                    YsdkLog.debug("YSDK.GetGwTokenRequest", "");
                    tokenList.add(gwTokenResult.result);
                  }
                  countDownLatch.countDown();
                }
              };
              // 4g网络下，异步使用，延迟发起请求
              TaskExecutor.getInstance().executeDelayed(runnable, retryWaitTimeMs);
            }
            int retryError = 0;
            try {
              // 6s later无论如何都需要结束
              countDownLatch.await(waitTimeMs + 1000, TimeUnit.MILLISECONDS);
              retryError = 0;
            } catch (Exception e) {
              YsdkLog.debug("YSDK.GetGwTokenRequest", "gwUrl countDownLatch fail " + e.getMessage());
              retryError = 1;
            }
            YsdkLog.debug("YSDK.GetGwTokenRequest", "useCellularNetwork finish");
            // No token, or an interrupted wait, frees this network request and starts the next
            // attempt with status -1.
            if (tokenList.isEmpty() || retryError != 0) {
              if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this);
              }
              // 重试
              useCellularNetwork(maxRetry + 1, -1, urls);
            } else {
              YsdkLog.debug("YSDK.GetGwTokenRequest", "tokenListSize= " + tokenList.size());
              String finalToken = toJsonArray(tokenList);
              callback.onSuccess(finalToken);
              // 上报
              reportOneClickResult(1, (System.currentTimeMillis() - curTimeStamp)/1000d);
              if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this);
              }
            }
          }
        };

    // The timeout message is queued after the request. If no callback comes within 1000 ms, the
    // handler's failure path runs.
    connectivityManager.requestNetwork(request, networkCallback);
    Message msg = Message.obtain();
    msg.what = CELLULAR_TIMEOUT_CALLBACK;
    msg.obj = networkCallback;
    timeoutHandler.sendMessageDelayed(msg, 1000); // 1s内未获得蜂窝网络则超时
  }

  /**
   * Repeats the GET with the updated URL for as long as each response is a 302.
   */
  private GwTokenResult requestGwToken(int waitTimeMs, GwUrl gwUrl, Network network) {
    GwTokenResult gwTokenResult = doGetRequest(waitTimeMs, gwUrl, network);
    YsdkLog.debug("YSDK.GetGwTokenRequest", "requestGwTokenResult= " + gwTokenResult.toString());
    if (gwTokenResult.isRedirect) {
      return requestGwToken(waitTimeMs, gwTokenResult.gwUrl, network);
    } else {
      return gwTokenResult;
    }
  }

  /**
   * Never throws. An exception or any status other than 200 or 302 returns an empty result with
   * isRedirect false, which the caller treats as no token.
   */
  private GwTokenResult doGetRequest(int waitTimeMs, GwUrl gwUrl, Network network) {
    HttpURLConnection conn = null;
    InputStream is = null;
    ByteArrayOutputStream os = null;
    YsdkLog.info("YSDK.GetGwTokenRequest", "startRequest");
    // Sets the start time that logRequestTime measures against.
    gwUrl.markRequestStart();
    GwTokenResult gwTokenResult = new GwTokenResult();
    try {
      URL url = new URL(gwUrl.getUrl());
      YsdkLog.debug("YSDK.GetGwTokenRequest", "doGet url= " + url + " ,channel= " + gwUrl.getChannel());
      // Opening the connection through the Network object sends the request over the cellular
      // network instead of the default one.
      conn = (HttpURLConnection) network.openConnection(url);
      if (conn instanceof HttpsURLConnection) {
        if (sslContext != null) {
          YsdkLog.debug("YSDK.GetGwTokenRequest", "conn is httpsConnection");
          ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
        }
      }
      conn.setReadTimeout(waitTimeMs);
      conn.setConnectTimeout(waitTimeMs);
      conn.setRequestMethod("GET");
      conn.setRequestProperty("accept", "*/*");
      conn.setRequestProperty("connection", "Keep-Alive");
      int responseCode = conn.getResponseCode();
      YsdkLog.debug("YSDK.GetGwTokenRequest", "doGet responseCode= " + responseCode);
      if (responseCode == 200) {
        is = conn.getInputStream();
        os = new ByteArrayOutputStream();
        byte[] buffer = new byte[128];
        int hasRead = 0;
        while ((hasRead = is.read(buffer)) != -1) {
          os.write(buffer, 0, hasRead);
        }
        os.flush();
        byte[] bytesList = os.toByteArray();
        YsdkLog.debug("YSDK.GetGwTokenRequest", "tokenResult length= " + bytesList.length);
        // NO_WRAP keeps the encoded body on one line inside the JSON string.
        String encodeResult = Base64.encodeToString(bytesList, Base64.NO_WRAP);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", encodeResult);
        jsonObject.put("channel", gwUrl.getChannel());
        gwTokenResult.result = jsonObject.toString();
      } else if (responseCode == 302) {
        // Updates the GwUrl object taken from the caller's list, so later retries start from the
        // redirected address.
        String newUrl = conn.getHeaderField("Location");
        gwUrl.setUrl(newUrl);
        YsdkLog.debug("YSDK.GetGwTokenRequest", "newUrl= " + newUrl);
        gwTokenResult.isRedirect = true;
        gwTokenResult.gwUrl = gwUrl;
      }
    } catch (Exception e) {
      YsdkLog.error("YSDK.GetGwTokenRequest", "doGet fail= " + e.getMessage());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          YsdkLog.error("YSDK.Phone", "doGet fail " + e.getLocalizedMessage());
        }
      }

      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          YsdkLog.error("YSDK.Phone", "doGet fail " + e.getLocalizedMessage());
        }
      }
      if (conn!= null) {
        conn.disconnect();
      }
    }
    // Logged in every case, including failures and redirects.
    logRequestTime(gwUrl);
    return gwTokenResult;
  }

  private void logRequestTime(GwUrl gwUrl) {
    YsdkLog.info("YSDK.GetGwTokenRequest", "requestTime= " + ((System.currentTimeMillis() - gwUrl.getStartTime())/1000d) + "s");
  }

  /**
   * Each token is already a JSON string, so the array holds strings. Example:
   * ["{\"data\":\"...\",\"channel\":...}"].
   */
  private String toJsonArray(List<String> tokenList) {
    JSONArray jsonArray = new JSONArray();
    for (String token : tokenList) {
      jsonArray.put(token);
    }
    return jsonArray.toString();
  }

  /**
   * result defaults to "" so the caller's isEmpty check and toString never see null.
   */
  public static class GwTokenResult {
    public boolean isRedirect = false;
    public String result = "";
    public GwUrl gwUrl;

    @Override
    public String toString() {
      return "GwTokenResult{" +
          "isRedirect=" + isRedirect +
          ", resultLength=" + result.length() +
          ", gwUrl=" + gwUrl +
          '}';
    }
  }

  /**
   * Reported with login type 9 and the attempt index.
   */
  private void reportOneClickRequest(int maxRetry) {
    HashMap<String, String> reportReq = new HashMap<>();
    UserLoginRet ret = new UserLoginRet();
    LoginCore.getInstance().getLoginRecord(ret);
    reportReq.put("loginType", "9");
    reportReq.put("phoneOneClickRetryClicks", "" + maxRetry);
    reportReq.put("offerid", YsdkManager.getInstance().getOfferId());
    reportReq.put("channel", YsdkManager.getInstance().getDomain());
    ReportManager.reportEvent("YSDK_User_OneClick_Request", 0, "user oneClick request", ePlatform.Phone.val(), ret.open_id, reportReq, System.currentTimeMillis(), true, ReportLevel.Default, "");
  }

  /**
   * Status values used in this class are 1 for success, -2 for an empty list, -4 for the timeout,
   * -5 for unavailable and -1 when retries run out. Login type is 11 in the cloud environment and
   * 9 otherwise.
   */
  private void reportOneClickResult(int status, double costTime) {
    HashMap<String, String> reportReq = new HashMap<>();
    UserLoginRet ret = new UserLoginRet();
    LoginCore.getInstance().getLoginRecord(ret);
    boolean isCloudEnv = GameEventBridge.getInstance().isCloudEnv();
    if (isCloudEnv) {
      reportReq.put("loginType", "11");
    } else {
      reportReq.put("loginType", "9");
    }
    reportReq.put("oneClickRequestStatus", status + "");
    reportReq.put("phoneOneClickCosTimeSeconds", costTime+"");
    reportReq.put("offerid", YsdkManager.getInstance().getOfferId());
    reportReq.put("channel", YsdkManager.getInstance().getDomain());
    ReportManager.reportEvent("YSDK_User_OneClick_Result", 0, "user oneClick request", ePlatform.Phone.val(), ret.open_id, reportReq, System.currentTimeMillis(), true, ReportLevel.Default, "");
  }

  /**
   * onFailure codes used here are 104003 for an empty list, 104004 when no cellular network is
   * available and 104005 when every attempt found no token.
   */
  public interface GwTokenCallback {

    void onSuccess(String result);

    void onFailure(int code, String msg);
  }
}
