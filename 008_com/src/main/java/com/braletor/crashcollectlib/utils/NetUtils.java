/*
 * Network helpers for the crash collector. They check whether a network is available and post a
 * dump file to a server as a hand-built multipart/form-data body. The optional JSON part comes
 * first, then the file part, then the closing delimiter. All of it streams in chunks over one
 * HttpURLConnection. upload reports success as a boolean instead of throwing, and readStream turns
 * the server's error body into text for logging.
 */
package com.braletor.crashcollectlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import static com.braletor.crashcollectlib.config.Constant.BYTES_CONTENT_TYPE_JSON;
import static com.braletor.crashcollectlib.config.Constant.BYTES_CONTENT_TYPE_MULTIPART;
import static com.braletor.crashcollectlib.config.Constant.BYTES_NEW_LINE;

public class NetUtils {
    // 是否连接网络
    public static boolean isNetworkConnected(Context context) {
        // Returns true only when the context, the connectivity service and an active network that
        // reports itself available are all present.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Timeouts are in milliseconds: 60 s to read and 10 s to connect.
     */
    private static final int UPLOAD_READ_TIME_OUT = 60000;
    private static final int UPLOAD_CONNECT_TIME_OUT = 10000;
    /**
     * 50 KiB. This is both the chunk size for chunked streaming and the size of the file copy
     * buffer.
     */
    private static final int UPLOAD_CHUNK_STREAM_SIZE = 50 * 1024;

    /**
     * Posts uploadFile in parts: an optional JSON part named dataFormName built from data, then
     * the file part under formName with filename inputName, then the closing delimiter. Returns
     * true only on HTTP 200. Any other status or any exception yields false.
     */
    public static boolean upload(String urlString, File uploadFile, String inputName, String formName, String dataFormName, Map<String, String> data) {
        // A random UUID suffix makes the boundary unlikely to appear inside the dump bytes. Each
        // part opens with "--" plus this value, and the final delimiter adds a trailing "--".
        final String BOUNDARY = "WebKitBoundary" + UUID.randomUUID().toString();
        final String BOUNDARY_PREFIX = "--";

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            is = new FileInputStream(uploadFile);
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            // 设置允许输出
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 不允许使用缓存
            conn.setUseCaches(false);
            conn.setReadTimeout(UPLOAD_READ_TIME_OUT);
            conn.setConnectTimeout(UPLOAD_CONNECT_TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Chunked mode lets the body be sent without knowing its length first, so the file is
            // never held whole in memory.
            conn.setChunkedStreamingMode(UPLOAD_CHUNK_STREAM_SIZE);
            os = conn.getOutputStream();
            //写入data数据
            if (data != null && data.size() > 0) {
                os.write((BOUNDARY_PREFIX + BOUNDARY).getBytes());
                os.write(BYTES_NEW_LINE);
                os.write(("Content-Disposition: form-data; name=\"" + dataFormName + "\"").getBytes());
                os.write(BYTES_NEW_LINE);
                os.write(BYTES_CONTENT_TYPE_JSON);
                os.write(BYTES_NEW_LINE);
                //添加空行
                os.write(BYTES_NEW_LINE);
                os.write(JsonUtils.toJson(data).getBytes());
                os.write(BYTES_NEW_LINE);
            }


            //写入文件
            os.write((BOUNDARY_PREFIX + BOUNDARY).getBytes());
            os.write(BYTES_NEW_LINE);
            os.write(("Content-Disposition: form-data; name=\"" + formName + "\"; filename=\"" + inputName + "\"").getBytes());
            os.write(BYTES_NEW_LINE);
            os.write(BYTES_CONTENT_TYPE_MULTIPART);
            os.write(BYTES_NEW_LINE);
            //添加空行
            os.write(BYTES_NEW_LINE);
            byte[] buffer = new byte[UPLOAD_CHUNK_STREAM_SIZE];
            int len = 0;
            // Copies the file in reads of up to 50 KiB until read returns -1. A zero-length file
            // produces an empty file part.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            //添加结尾行
            os.write(BYTES_NEW_LINE);
            os.write((BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX).getBytes());
            os.write(BYTES_NEW_LINE);
            os.flush();
            // getResponseCode finishes the request and waits for the reply, so the whole body must
            // be written before this call.
            int respCode = conn.getResponseCode();
            if (respCode == 200) {
                return true;
            } else {
                // On a non-200 reply, the server's error body is read and logged together with the
                // status code.
                String respMsg = readStream(conn.getErrorStream());
                Log.i("xyz", "upload fail code:" + respCode + " " + respMsg);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so the file stream, the output
            // stream and the connection are always released.
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Reads the stream as text line by line and joins the lines with \n. CRLF endings become LF,
     * and any non-empty result ends with a newline. Both the reader and the underlying stream are
     * closed afterwards.
     */
    public static String readStream(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line = null;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
