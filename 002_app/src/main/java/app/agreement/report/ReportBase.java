/*
 * Holds an event payload and a queue of unsent event strings for one event type. The queue is kept
 * under that type's key in the "ReportEvent" preferences file. The constructor reloads a stored
 * queue, and report either logs and clears the queue or appends the payload to it, depending on
 * reportEnabled. saveToPreferences writes or clears the stored copy.
 */
package app.agreement.report;

import android.content.Context;
import android.content.SharedPreferences;

import app.agreement.AgreementRegistry;
import app.track.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportBase {

    public final String tag = ReportBase.class.getName();

    /**
     * Volatile, so a change made on another thread is seen by the next report call.
     */
    public volatile boolean reportEnabled = false;
    public JSONObject eventData;
    public SharedPreferences preferences;
    public JSONArray pendingEvents;

    /**
     * AgreementRegistry.application must be set before the first instance is built. An empty
     * stored string starts an empty queue.
     */
    public ReportBase(String eventType) {
        try {
            this.eventData = new JSONObject();
            if (this.preferences == null) {
                this.preferences = AgreementRegistry.application.getApplicationContext().getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
            }

            String eventString = this.preferences.getString(eventType, "");
            if ("".equals(eventString)) {
                this.pendingEvents = new JSONArray();
            } else {
                this.pendingEvents = new JSONArray(eventString);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * When enabled, this logs the queue, resets it to an empty queue, clears its stored copy and
     * logs the current eventData. pendingEvents is null when the stored queue was malformed, so
     * callers must null-check it.
     */
    public void report(String api, String eventType) {
        if (reportEnabled) {
            if ((this.pendingEvents != null) && (this.pendingEvents.length() > 0)) {
                Logger.logError(tag, api + "ReportEvent  " + this.pendingEvents.toString());
                this.pendingEvents = new JSONArray();
                this.saveToPreferences(eventType, "");
            }
            Logger.logError(tag, api + "ReportEvent  " + this.eventData.toString());
        } else {
            if (this.pendingEvents != null) {
                // The string form is stored, so later writes to eventData leave queued entries
                // unchanged.
                this.pendingEvents.put(this.eventData.toString());
            }
        }
    }

    public void saveToPreferences(String preferenceKey, String data) {
        if (this.preferences == null) {
            this.preferences = AgreementRegistry.application.getApplicationContext().getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(preferenceKey, data);
        // commit writes synchronously and returns only after the write. An empty data string
        // clears the stored queue and skips the log.
        editor.commit();
        if (!"".equals(data)) {
            Logger.logError("LogUtils", preferenceKey + "数据存储在本地" + preferenceKey);
        }
    }
}
