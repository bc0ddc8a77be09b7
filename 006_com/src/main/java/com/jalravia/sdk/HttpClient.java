package com.jalravia.sdk;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class HttpClient {

    private static final Charset utf8Charset = Charset.forName("UTF-8");
    private static final byte[] emptyBytes = new byte[0];
    static final Handler mainHandler = new Handler();

    static ExecutorService executor = Executors.newCachedThreadPool();

    static Handler getMainHandler() {
        return mainHandler;
    }

    private Map<String, String> headers = new HashMap<String, String>();
    private int timeoutMillis = 30000;
    private HostnameVerifier hostnameVerifier = null;
    private SSLSocketFactory socketFactory = null;

    static {
        HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
    }

    void setHeader(String field, String newValue) {
        headers.put(field, newValue);
    }

    private byte[] readBody(HttpURLConnection urlConnection, InputStream is) throws IOException {
        ByteArrayOutputStream bos;
        if (urlConnection.getContentLength() > -1) {
            bos = new ByteArrayOutputStream(urlConnection.getContentLength());
        } else {
            bos = new ByteArrayOutputStream();
        }
        byte[] buf = new byte[8192];
        while (true) {
            int numRead = is.read(buf);
            if (numRead == -1) {
                break;
            }
            bos.write(buf, 0, numRead);
        }
        return bos.toByteArray();
    }

    private final InterceptorChain chain = new InterceptorChain(new Chain() {
        @Override
        public Response proceed(Request request) {

            return HttpClient.this.b(request);
        }
    });

    void addInterceptor(Interceptor interceptor) {
        chain.addInterceptor(interceptor);
    }


    private native Response b(Request request);

    Response execute(Request req) {
        return chain.getChain().proceed(req);
    }

    Response execute(String method, URL url,
                     byte[] data,
                     Map<String, String> headers) {
        Request request = new Request(method, url, data, headers);
        return execute(request);
    }

    Response execute(String method, URL url,
                     String data,
                     Map<String, String> headers) {

        return execute(method, url, data.getBytes(utf8Charset), headers);
    }

    Response execute(String method, String url,
                     byte[] data,
                     Map<String, String> headers) throws MalformedURLException {
        return execute(method, new URL(url), data, headers);
    }

    Response execute(String method,
                     String url,
                     String data,
                     Map<String, String> headers) throws MalformedURLException {
        return execute(method, new URL(url), data, headers);
    }

    void enqueue(final String method,
                 final URL url,
                 final byte[] data,
                 final Map<String, String> headers,
                 final Callback callback) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response resp = execute(method, url, data, headers);
                    if (callback != null) {
                        callback.onResult(resp, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null, e);
                    }
                }
            }
        });
    }


    void enqueue(final String method,
                 final String url,
                 final String data,
                 final Map<String, String> headers,
                 final Callback callback) {


        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response resp = execute(method, url, data, headers);
                    if (callback != null) {
                        callback.onResult(resp, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null, e);
                    }
                }
            }
        });
    }

    // Wraps the callback in a ResponseAdapter before queuing the request.
    void enqueue(String method,
                 String url,
                 byte[] data,
                 Map<String, String> headers,
                 final Callback callback) {
        Callback callback1;
        if (callback == null) {
            callback1 = null;
        } else {
            callback1 = new ResponseAdapter(this, callback);
        }

        enqueueUrl(method, url, data, headers, callback1);
    }

    void getAsync(String url,
                  Map<String, String> headers,
                  final Callback callback) {

        enqueue("GET", url, (byte[]) null, headers, callback);
    }

    void getAsync(String url, Callback callback) {
        getAsync(url, null, callback);
    }

    void getAsync(URL url,
                  Map<String, String> headers,
                  final Callback callback) {
        enqueue("GET", url, null, headers, callback);
    }

    void getAsync(URL url,
                  Callback callback) {
        getAsync(url, null, callback);
    }

    Response post(String url,
                  String body,
                  Map<String, String> headers) throws MalformedURLException {
        return execute("POST", url, body, headers);

    }

    Response post(String url,
                  String body) throws MalformedURLException {

        return post(url, body, null);
    }

    void postAsync(String url,
                   String body,
                   Map<String, String> headers,
                   final Callback callback) {

        enqueue("POST", url, body, headers, callback);
    }

    void postAsync(String url,
                   String body,
                   Callback callback) {
        postAsync(url, body, null, callback);
    }

    void enqueueUrl(final String method, final String url,
                    final byte[] data,
                    final Map<String, String> headers,
                    final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = execute(method, url, data, headers);
                    if (callback != null) {
                        callback.onResult(response, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (callback != null) {
                        callback.onResult(null, e);
                    }
                }
            }
        });
    }

    void getAsyncUrl(String url,
                     Map<String, String> headers,
                     Callback callback) {
        enqueueUrl("GET", url, null, headers, callback);
    }

    void getAsyncUrl(String url,
                     Callback callback) {
        getAsyncUrl(url, null, callback);
    }
}
