/*
 * Wraps one shared OkHttpClient for the ad module's server calls. It offers a blocking GET that
 * returns the body text, plus asynchronous JSON POST and GET methods that report through
 * GCHttpResultCallback. The async methods retry a failed connection by reissuing the request with
 * a tag that counts attempts, up to retryCount retries. They turn non-200 codes, unreadable
 * bodies, empty bodies and exceptions from onSuccess into error strings passed to onFailed.
 * Cookies are kept in memory per host and handed to GCLibSaveDataUtils on every response that sets
 * them.
 */
package com.game.officialad.f;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.game.officialad.c.ErrorCodes;
import com.game.officialad.c.LocalizedStrings;
import com.game.officialad.c.StringKeys;
import com.game.officialad.callback.GCHttpResultCallback;
import com.game.officialad.utils.GCAdLogUtil;
import com.game.officialad.utils.ErrorFormatUtil;
import com.bradaza.gcframewroklib.GCLibSaveDataUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
  public static HttpClient instance;
  /**
   * Counts retries after the first attempt. With 2, a request that keeps failing runs with tags 0,
   * 1 and 2, so three attempts, before onFailed is called.
   */
  public int retryCount = 2;
  public OkHttpClient client;

  public HttpClient() {
    // The timeouts are 5 s to connect and 10 s each to read and write. They apply to each attempt,
    // so a request that fails every retry can take several times that long before onFailed.
    this.client = (new OkHttpClient.Builder())
            .connectTimeout(5L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .cookieJar(new CookieJar() {
              // Cookie store keyed by host name. Each response's cookies replace that host's whole
              // list rather than being merged into it.
              public HashMap<String, List<Cookie>> cookies = new HashMap<>();

              @Override
              public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
                // A host with no saved cookies gets a fresh empty list, so null is never returned.
                List<Cookie> httpCookies = this.cookies.get(httpUrl.host());
                if (httpCookies == null) {
                  httpCookies = new ArrayList<>();
                }

                return httpCookies;
              }

              @Override
              public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                this.cookies.put(httpUrl.host(), list);
                // The whole map, for all hosts, is passed on to be saved each time.
                GCLibSaveDataUtils.setSaveCookieData(this.cookies);
              }
            }).build();
    // Allows up to 10 concurrent calls per host and 64 overall; further enqueued calls wait in the
    // dispatcher queue.
    this.client.dispatcher().setMaxRequestsPerHost(10);
    this.client.dispatcher().setMaxRequests(64);
  }

  /**
   * The method is synchronized, so threads racing on the first call still create only one client.
   */
  public static synchronized HttpClient getInstance() {
    if (instance == null) {
      synchronized (HttpClient.class) {
        if (instance == null) {
          instance = new HttpClient();
        }
      }
    }
    return instance;
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public String getSync(String url) {
    Request request = (new Request.Builder()).url(url).build();
    Call call = client.newCall(request);
    String result = "";

    try {
      result = call.execute().body().string();
    } catch (IOException error) {
      GCAdLogUtil.error(new Object[]{error});
    }

    return result;
  }

  /**
   * Sends body as a UTF-8 JSON POST. A null or empty url fails at once with MISSING_URL and
   * nothing is sent.
   */
  public void postJson(String url, String body, String tag, boolean flag, GCHttpResultCallback callback) {
    if (url != null && url.length() != 0) {
      MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
      RequestBody requestBody = RequestBody.create(mediaType, body);

      Call call;
      // Building the request throws on a malformed url. That is reported as a network error on the
      // calling thread, before anything is queued.
      try {
        // The request tag holds the number of retries made so far
        Request request = (new Request.Builder()).url(url).tag(0).post(requestBody).build();
        call = client.newCall(request);
      } catch (Exception ex) {
        callback.onFailed(
          ErrorFormatUtil.buildError(
            ErrorCodes.NETWORK_ERROR,
            LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG))
          );

        GCAdLogUtil.debug(new Object[]{ex});
        System.out.println(
          ErrorFormatUtil.describe(ex) + "|" +
          LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG) + "|" +
          url
        );

        return;
      }

      // OkHttp runs these callbacks on its dispatcher threads, so onSuccess and onFailed are not
      // called on the main thread.
      call.enqueue(new Callback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onFailure(Call call, IOException ex) {
          // The failed call's tag gives the attempt count. The retry rebuilds the request with the
          // same url and body and reuses this callback object, so the tag is the only state kept
          // per attempt.
          int retry = (Integer) call.request().tag();
          if (retry < HttpClient.this.retryCount) {
            Request request = (new Request.Builder()).url(url).tag(retry + 1).post(requestBody).build();
            HttpClient.this.client.newCall(request).enqueue(this);
          } else {
            callback.onFailed(ErrorFormatUtil.buildError(
              ErrorCodes.NETWORK_ERROR,
              LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG)
            ));

            GCAdLogUtil.error(new Object[]{ex});
            System.out.println(
              ErrorCodes.NETWORK_ERROR + ErrorFormatUtil.describe(ex) + "|" +
              LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG) + "|" +
              url
            );
          }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onResponse(Call call, Response response) {
          // Only status 200 counts as success, so any other code, even another 2xx, goes to the
          // error branch.
          if (response.code() == 200) {
            String responseText;
            try {
              // string() reads the body and closes it, so the body can be read only once.
              responseText = response.body().string();
            } catch (Exception ex) {
              GCAdLogUtil.error(new Object[]{ex});
              callback.onFailed(ErrorFormatUtil.buildError(ErrorCodes.PARSE_ERROR, LocalizedStrings.getInstance().getString(StringKeys.PARSE_ERROR_MSG)));
              System.out.println(
                ErrorFormatUtil.describe(ex) + "|" +
                LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG) + "|" +
                url
              );
              return;
            }

            if (responseText != "" && responseText.length() > 0) {
              try {
                GCAdLogUtil.debug(new Object[]{url, responseText});
                // An exception thrown by the caller's onSuccess is caught here and reported as a
                // parse error. So one callback can see onSuccess and then onFailed for the same
                // response.
                callback.onSuccess(responseText);
              } catch (Exception ex) {
                callback.onFailed(ErrorFormatUtil.buildError(ErrorCodes.PARSE_ERROR, LocalizedStrings.getInstance().getString(StringKeys.PARSE_ERROR_MSG)));
                ex.printStackTrace();
                System.out.println(ErrorFormatUtil.describe(ex) + "|requestBody:" + responseText + "|" + url);
              }

            } else {
              String error = ErrorFormatUtil.buildError(ErrorCodes.EMPTY_BODY, LocalizedStrings.getInstance().getString(StringKeys.EMPTY_BODY_MSG));
              callback.onFailed(error);
              System.out.println(ErrorCodes.EMPTY_PREFIX + error + "|" + url);
            }
          } else {
            // Joins code, reason phrase and url with "|", for example 404|Not Found|<url>.
            String msg = response.code() + "|" + response.message() + "|" + url;
            GCAdLogUtil.warn(new Object[]{msg});
            // Closes the unread body so the connection is released.
            response.close();
            // The HTTP status itself becomes the error code given to buildError.
            callback.onFailed(ErrorFormatUtil.buildError(response.code(), LocalizedStrings.getInstance().getString(StringKeys.HTTP_ERROR_MSG)));
            System.out.println(ErrorCodes.HTTP_ERROR_PREFIX + msg);
          }
        }
      });
    } else {
      callback.onFailed(
        ErrorFormatUtil.buildError(
          ErrorCodes.MISSING_URL,
          LocalizedStrings.getInstance().getString(StringKeys.MISSING_URL_MSG)
        )
      );

      GCAdLogUtil.error(new Object[]{LocalizedStrings.getInstance().getString(StringKeys.MISSING_URL_MSG)});
    }
  }

  @RequiresApi(api = 19)
  public void getAsync(String url, GCHttpResultCallback callback) {
    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    // The request tag holds the number of retries made so far
    Request request = (new Request.Builder()).url(url).tag(0).build();
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException ex) {
        int retry = (Integer) call.request().tag();
        if (retry < HttpClient.this.retryCount) {
          Request request = (new Request.Builder()).url(url).tag(retry + 1).build();
          HttpClient.this.client.newCall(request).enqueue(this);
        } else {
          callback.onFailed(ErrorFormatUtil.buildError(
            ErrorCodes.NETWORK_ERROR,
            LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG))
          );

          GCAdLogUtil.error(new Object[]{ex});
          System.out.println(
            ErrorCodes.NETWORK_ERROR + ErrorFormatUtil.describe(ex) + "|" +
            LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG) + "|" +
            url
          );
        }
      }

      @Override
      public void onResponse(Call call, Response response) {
        // Logs the whole response object before its status is checked.
        GCAdLogUtil.debug(new Object[]{response});
        if (response.code() == 200) {
          String responseText;
          try {
            responseText = response.body().string();
          } catch (IOException ex) {
            GCAdLogUtil.error(new Object[]{ex});
            callback.onFailed(
              ErrorFormatUtil.buildError(
                ErrorCodes.PARSE_ERROR,
                LocalizedStrings.getInstance().getString(StringKeys.PARSE_ERROR_MSG)
              ));

            System.out.println(
              ErrorFormatUtil.describe(ex) + "|" +
              LocalizedStrings.getInstance().getString(StringKeys.NETWORK_ERROR_MSG) + "|" +
              url
            );

            return;
          }

          if (responseText != "" && responseText.length() > 0) {
            try {
              callback.onSuccess(responseText);
            } catch (Exception ex) {
              ex.printStackTrace();
              callback.onFailed(
                ErrorFormatUtil.buildError(
                  ErrorCodes.PARSE_ERROR,
                  "asyncGetJsonData" + LocalizedStrings.getInstance().getString(StringKeys.PARSE_ERROR_MSG)
                ));

              System.out.println(
                "asyncGetJsonData:requestBody:" + responseText + "|" + url
              );
            }
          } else {
            callback.onFailed(
              ErrorFormatUtil.buildError(
                ErrorCodes.EMPTY_BODY,
                LocalizedStrings.getInstance().getString(StringKeys.EMPTY_BODY_MSG)
              ));

            System.out.println(
              ErrorCodes.EMPTY_PREFIX +
              LocalizedStrings.getInstance().getString(StringKeys.EMPTY_BODY_MSG) + "|" +
              url
            );
          }
        } else {
          String msg = response.code() + "|" + response.message() + "|" + url;
          GCAdLogUtil.warn(new Object[]{msg});
          response.close();
          callback.onFailed(ErrorFormatUtil.buildError(
            response.code(),
            LocalizedStrings.getInstance().getString(StringKeys.HTTP_ERROR_MSG))
          );

          System.out.println(ErrorCodes.HTTP_ERROR_PREFIX + msg);
        }

      }
    });
  }

  public void removeCallback(String url, Callback callback) {
  }

  public void enqueue(String url, Callback callback) {
  }
}
