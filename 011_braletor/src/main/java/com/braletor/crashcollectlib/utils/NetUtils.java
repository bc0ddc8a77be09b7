/*
 * Network helpers for crash upload. isNetworkConnected checks the active network, and upload posts
 * one file as a multipart/form-data request with an optional JSON config part. readStream turns a
 * response body into text for logging. upload reports success as a boolean instead of throwing, so
 * callers retry on false.
 */
package com.braletor.crashcollectlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.braletor.crashcollectlib.config.Constant;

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

public class NetUtils {


    /**
     * Timeouts are in milliseconds: 10 s to connect and 60 s per read of the response. The
     * 51200-byte chunk size serves both chunked streaming and the file copy buffer.
     */
    private static final int UPLOAD_CONNECT_TIME_OUT = 10 * 1000;

    private static final int UPLOAD_READ_TIME_OUT = 60 * 1000;

    private static final int UPLOAD_CHUNK_STREAM_SIZE = 1024 * 50;

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            // A null active network means no connection; otherwise isAvailable decides.
            @SuppressLint("MissingPermission") NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo != null) {
                return networkinfo.isAvailable();
            }
        }
        return false;
    }


    public static boolean upload(String url, File crashFile, String crashFileName, String fileKey, String configKey, Map<String, String> configValue) {
        HttpURLConnection httpURLConnection = null;
        InputStream fileInputStream = null;
        OutputStream outputSteam = null;
        boolean b = false;
        try {


            // The random boundary keeps the separator from matching dump bytes; each part opens
            // with "--" plus the boundary, and the body closes with that marker followed by "--".
            String uuid = "WebKitBoundary" + UUID.randomUUID().toString();
            String boundaryStart = "--" + uuid;

            fileInputStream = new FileInputStream(crashFile);

            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setReadTimeout(UPLOAD_READ_TIME_OUT);
            httpURLConnection.setConnectTimeout(UPLOAD_CONNECT_TIME_OUT);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + uuid);


            // Chunked mode streams the body without knowing its length up front, so the whole dump
            // need not be held in memory.
            httpURLConnection.setChunkedStreamingMode(UPLOAD_CHUNK_STREAM_SIZE);

            outputSteam = httpURLConnection.getOutputStream();

            // The config part is written only for a non-null, non-empty map, serialized by
            // JsonUtils under the form name configKey.
            if (null != configValue && configValue.size() > 0) {
                outputSteam.write(boundaryStart.getBytes());
                outputSteam.write(Constant.BYTES_NEW_LINE);

                String formStr = "Content-Disposition: form-data; name=\"" + configKey + "\"";
                outputSteam.write(formStr.getBytes());
                outputSteam.write(Constant.BYTES_NEW_LINE);
                outputSteam.write(Constant.BYTES_CONTENT_TYPE_JSON);
                outputSteam.write(Constant.BYTES_NEW_LINE);
                outputSteam.write(Constant.BYTES_NEW_LINE);

                outputSteam.write(JsonUtils.toJson(configValue).getBytes());

                outputSteam.write(Constant.BYTES_NEW_LINE);
            }

            outputSteam.write(boundaryStart.getBytes());
            outputSteam.write(Constant.BYTES_NEW_LINE);

            // The file part uses fileKey as its form name and crashFileName as the filename the
            // server sees, not the name on disk.
            String formStr = "Content-Disposition: form-data; name=\""
                    + fileKey
                    + "\"; filename=\""
                    + crashFileName
                    + "\"";
            outputSteam.write(formStr.getBytes());
            outputSteam.write(Constant.BYTES_NEW_LINE);
            outputSteam.write(Constant.BYTES_CONTENT_TYPE_MULTIPART);
            outputSteam.write(Constant.BYTES_NEW_LINE);
            outputSteam.write(Constant.BYTES_NEW_LINE);

            int read;
            byte[] bytes = new byte[UPLOAD_CHUNK_STREAM_SIZE];
            // Copies the dump in buffer-sized pieces until read returns -1 at end of file.
            while ((read = fileInputStream.read(bytes)) > 0) {
                outputSteam.write(bytes, 0, read);
            }
            outputSteam.write(Constant.BYTES_NEW_LINE);

            String boundaryEnd = boundaryStart + "--";
            outputSteam.write(boundaryEnd.getBytes());
            outputSteam.write(Constant.BYTES_NEW_LINE);
            outputSteam.flush();

            final int responseCode = httpURLConnection.getResponseCode();

            // Only exactly 200 counts as success; any other code, including other 2xx codes, logs
            // the error body and returns false.
            if (responseCode != 200) {
                Log.i("xyz","upload fail code:"+responseCode+ " "+ NetUtils.readStream(httpURLConnection.getErrorStream()));
                return b;
            }
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams and the connection are released on every path, including the early
            // return for a non-200 code.
            FileUtils.closeQuietly(fileInputStream);
            FileUtils.closeQuietly(outputSteam);
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }

        return b;
    }




    /**
     * Reads all lines and appends "\n" after each, so "a\r\nb" becomes "a\nb\n". A read error
     * returns what was read so far, and both reader and stream are closed.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
