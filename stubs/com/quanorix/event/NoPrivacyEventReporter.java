// Stand-in for the channel SDK's pre-consent event reporter (com.quanorix.event, outside code): posts each event to the tracking server named by the quanorix_event_host setting.
package com.quanorix.event;

import android.content.Context;

import com.bradedex.mao.application.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Properties;

public final class NoPrivacyEventReporter {

    /** Sends {event_id, event_time_client, app_id, platform_id, …the value's fields} on its own thread. */
    public static void report(Context context, int eventId, String value) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                Properties config = new Properties();
                try (InputStream in = app.getAssets().open("TrackSdkConfig.properties")) {
                    config.load(in);
                }
                JSONObject event = new JSONObject();
                JSONObject fields = new JSONObject(value);
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, fields.get(key));
                }
                event.put("app_id", config.getProperty("app_id", ""));
                event.put("platform_id", config.getProperty("platform_id", ""));
                event.put("event_id", eventId);
                event.put("event_time_client", System.currentTimeMillis() / 1000);
                URL url = new URL(app.getString(R.string.quanorix_event_host) + "events/"
                        + config.getProperty("app_id", "") + "/" + config.getProperty("platform_id", ""));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(event.toString().getBytes(StandardCharsets.UTF_8));
                }
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "NoPrivacyEventReporter").start();
    }
}
