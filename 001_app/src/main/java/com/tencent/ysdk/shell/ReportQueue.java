/*
 * Buffers report items under a lock on the list and serializes them as "timestamp,type,payload;"
 * records. It keeps at most 20 items and drops any added after that.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ReportQueue {

    private static final int MAX_COUNT = 20;

    public List<ReportItem> entries = new ArrayList<ReportItem>();

    public final String serialize() {
        synchronized (entries) {
            // An empty queue yields an empty string rather than a lone separator.
            if (entries.size() == 0) return "";

            StringBuilder sb = new StringBuilder();
            for (ReportItem entry : entries) {
                sb.append(entry.timestamp + "," + entry.type + "," + entry.payload);
                sb.append(";");
            }
            return sb.toString();
        }

    }

    public final void add(ReportItem entry) {
        synchronized (entries) {
            // Once 20 items are held, further adds are discarded rather than replacing older ones.
            if (entries.size() < MAX_COUNT) {
                entries.add(entry);
            }
        }
    }


    public static final class ReportItem {
        public long timestamp;
        public int type;
        public String payload;

        public ReportItem(long timestamp, int type, String payload) {
            this.timestamp = timestamp;
            this.type = type;
            // Null or empty payloads become an empty string; all others go through
            // StringUtil2.encode.
            this.payload = TextUtils.isEmpty(payload) ? "" :
                    StringUtil2.encode(payload);
        }
    }
}
