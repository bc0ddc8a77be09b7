/*
 * Runs phone authentication as a chain of asynchronous requests. begin stores the callback and
 * sends a GwUrlRequest through the shared HttpClient. A zero retCode hands the URL list to
 * GwTokenFetcher, and a fetched token is sent with the first response's session id as a
 * GwTokenRequest. A zero retCode there posts a Runnable via ThreadUtil. Every branch, failing or
 * not, ends in notifyResult, which passes getResultCode() to the stored callback.
 */
package com.tencent.ysdk.shell;

import java.util.List;

public class PhoneAuthProvider implements AuthStep {
   /**
    * Set by begin before the first request; if left null, deliverResult reports nothing.
    */
   public AuthCallback callback;

   private void requestGwUrl() {
      GwUrlRequest request = new GwUrlRequest(new ResponseCallback() {
         public void onResponse(final GwUrlResult result) {
            YsdkLog.log("YSDK.Phone", "getGwUrlResult= " + result.toString());
            // Any non-zero retCode ends the flow here without fetching a token.
            if (result.retCode == 0) {
               handleGwUrl(result);
            } else {
               PhoneAuthProvider.notifyResult(PhoneAuthProvider.this);
            }

         }

         @Override
         public void onResponse(Object response) {
            // Bridges the generic callback by casting, so a response of another type would throw
            // ClassCastException.
            onResponse((GwUrlResult) response);
         }
      });
      HttpClient.getInstance().send(request);
   }

   private void handleGwUrl(final GwUrlResult urlResult) {
      List list = urlResult.getGwUrls();
      new GwTokenFetcher().fetch(list, new GwTokenHandler(this, urlResult));
   }

   private void deliverResult() {
      // A null callback means the result is dropped without notice.
      if (this.callback != null) {
         this.callback.onResult(this.getResultCode());
      }

   }

   @Override
   public void authenticate(AuthRequest request, AuthCallback callback) {
      // The request argument is ignored; only the callback matters.
      this.begin(callback);
   }

   @Override
   public void begin(AuthCallback callback) {
      this.callback = callback;
      this.requestGwUrl();
   }

   public int getResultCode() {
      return 0;
   }

   private static final class GwTokenHandler implements GwTokenFetcher.GwTokenCallback {
      private final PhoneAuthProvider phoneAuthProvider;
      private final GwUrlResult urlResult;


      GwTokenHandler(PhoneAuthProvider phoneAuthProvider, GwUrlResult result) {
         this.phoneAuthProvider = phoneAuthProvider;
         this.urlResult = result;
      }


      @Override
      public void onFailure(int i, String s) {
         YsdkLog.log("YSDK.Phone", "getGwTokenResultFail errorCode=" + i + " , errMsg= " + s);
         PhoneAuthProvider.notifyResult(this.phoneAuthProvider);
      }

      @Override
      public void onSuccess(String s) {
         YsdkLog.log("YSDK.Phone", "getGwTokenResult= " + s);

         // Pairs the fetched token with the session id from the URL response, which is why the
         // handler keeps urlResult.
         GwTokenRequest request = new GwTokenRequest(s, this.urlResult.getSessionId(), new GwResponseCallback(this, s));
         HttpClient.getInstance().send(request);
      }


      private static final class GwResponseCallback implements ResponseCallback {
         private final String token;
         private final PhoneAuthProvider.GwTokenHandler gwTokenCallback;

         GwResponseCallback(PhoneAuthProvider.GwTokenHandler gCallback, String token) {
            this.gwTokenCallback = gCallback;
            this.token = token;
         }

         public void onResponse(final GwTokenResponse gwTokenResponse) {
            YsdkLog.log("YSDK.Phone", "response= " + gwTokenResponse.toString() + " , ret= " + gwTokenResponse.retCode);
            if (gwTokenResponse.retCode != 0) {
               PhoneAuthProvider.notifyResult(this.gwTokenCallback.phoneAuthProvider);
            } else {
               // Success is delivered from a posted Runnable instead of directly inside this
               // response callback.
               ThreadUtil.post(new GwResponseRunnable(this, gwTokenResponse));
            }
         }

         @Override
         public void onResponse(Object response) {
            onResponse((GwTokenResponse) response);
         }
      }

      private static final class GwResponseRunnable implements Runnable {
         private final GwResponseCallback responseCallback;
         private final GwTokenResponse response;

         GwResponseRunnable(GwResponseCallback responseCallback, GwTokenResponse response) {
            this.responseCallback = responseCallback;
            this.response = response;
         }

         @Override
         public void run() {
            // Walks back through the callback chain to reach the provider that started the flow.
            PhoneAuthProvider.notifyResult(this.responseCallback.gwTokenCallback.phoneAuthProvider);
         }
      }
   }


   /**
    * Static helpers give outside code access to private steps; fetchGwToken repeats handleGwUrl's
    * fetch with a caller-chosen callback.
    */
   public static void fetchGwToken(GwUrlResult result, GwTokenFetcher.GwTokenCallback callback) {
      List list = result.getGwUrls();
      new GwTokenFetcher().fetch(list, callback);
   }


   public static void notifyResult(PhoneAuthProvider p) {
      p.deliverResult();
   }

   public static void handleGwUrl(PhoneAuthProvider p, GwUrlResult res) {
      p.handleGwUrl(res);
   }

   public static void submitRequest(ResponseCallback r) {
      GwUrlRequest request = new GwUrlRequest(r);
      HttpClient.getInstance().send(request);
   }

   public static AuthCallback getCallback(PhoneAuthProvider c) {
      return c.callback;
   }
}
