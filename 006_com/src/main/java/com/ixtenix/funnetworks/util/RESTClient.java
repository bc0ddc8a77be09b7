package com.ixtenix.funnetworks.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP requests of the funnetworks layer over HttpURLConnection, and helpers for the JSON it gets.
 */
public class RESTClient {

    private static final String TAG = RESTClient.class.getSimpleName();
    private static final int TIMEOUT_MS = 20000;

    public enum RequestType {
        GET, POST
    }

    private RESTClient() {
    }

    public static JSONObject getJSONObject(String url, String body, RequestType type, String userAgent, StringBuilder fail,
            boolean followRedirects) throws IOException, JSONException {
        return getJSONObject(url, body, type, userAgent, fail, followRedirects, null, true);
    }

    /**
     * The answer's body as a JSON object, or null when the body is empty. With throwOnHttpError an
     * answer outside 2xx throws InvalidResponseCodeException; without it that gives null. The
     * reason of a failure is also appended to fail.
     */
    public static JSONObject getJSONObject(String url, String body, RequestType type, String userAgent, StringBuilder fail,
            boolean followRedirects, Map<String, String> headers, boolean throwOnHttpError) throws IOException, JSONException {
        String text = getString(url, body, type, userAgent, fail, followRedirects, headers, throwOnHttpError);
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            append(fail, e.getMessage());
            throw e;
        }
    }

    public static String getString(String url, String body, RequestType type, String userAgent, StringBuilder fail,
            boolean followRedirects, Map<String, String> headers, boolean throwOnHttpError) throws IOException {
        HttpURLConnection connection = open(url, followRedirects);
        try {
            connection.setRequestMethod(type.name());
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (type == RequestType.POST && body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            MyHttpResponse response = new MyHttpResponse(connection);
            int code = response.getResponseCode();
            if (code / 100 != 2) {
                append(fail, "HTTP " + code);
                Logger.debug(TAG, "%s %s answered %s", type, url, code);
                if (throwOnHttpError) {
                    throw new InvalidResponseCodeException(code, url);
                }
                return null;
            }
            return response.getBody();
        } catch (IOException e) {
            if (!(e instanceof InvalidResponseCodeException)) {
                append(fail, e.toString());
            }
            throw e;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A GET whose answer stays open for its headers; the caller closes it.
     */
    public static MyHttpResponse getResponse(String url, boolean followRedirects) throws IOException {
        HttpURLConnection connection = open(url, followRedirects);
        return new MyHttpResponse(connection);
    }

    /**
     * The value under key as an array: an array as it is, a single object or value wrapped in one.
     * Throws JSONException when the key is missing.
     */
    public static JSONArray JSONArrayOrJSONObjectToJSONArray(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONArray array = new JSONArray();
        array.put(value);
        return array;
    }

    /**
     * The first object of the array whose idKey has the value id (as text), or null.
     */
    public static JSONObject findJSONObjectWithId(JSONArray array, String idKey, String id) {
        if (array == null || id == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && id.equals(item.optString(idKey, null))) {
                return item;
            }
        }
        return null;
    }

    private static HttpURLConnection open(String url, boolean followRedirects) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static void append(StringBuilder fail, String reason) {
        if (fail != null) {
            if (fail.length() > 0) {
                fail.append("; ");
            }
            fail.append(reason);
        }
    }
}
