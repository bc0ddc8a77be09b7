/*
 * Takes all pending impressions, builds one JSON batch from them and sends it to url through
 * sendImpressions. Only the copying and clearing of the shared list happen under its lock.
 * Building the JSON and the network call run outside it, so other threads can queue new
 * impressions meanwhile.
 */
package app.promo;

import ixbenia.model.IxbeNiaVideoItem;
import app.util2.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes all pending impressions, builds a JSON batch from them and sends it to the given url.
 */
public class ImpressionBatchTask implements Runnable {

    public final String url;
    public final BackendCommunication communication;

    public ImpressionBatchTask(BackendCommunication communication, String url) {
        this.communication = communication;
        this.url = url;
    }

    @Override
    public void run() {
        ArrayList<IxbeNiaVideoItem> impressions;

        // Copying and clearing under the same lock means an impression added concurrently lands in
        // either this batch or the next. It is neither lost nor sent twice.
        synchronized (communication.pendingImpressions) {
            impressions = new ArrayList<>(communication.pendingImpressions);
            communication.pendingImpressions.clear();
        }

        // An empty drain sends nothing, so running the task with no pending items causes no
        // request.
        if(impressions.size()>0) {
            try {
                JSONArray batchList = new JSONArray();

                for (IxbeNiaVideoItem item: impressions) {
                    JSONObject batchItem = new JSONObject();

                    // The state and placement keys are left out when null. The id and both
                    // position keys are always written.
                    if (item.state != null) {
                        batchItem.put("s", item.state);
                    }

                    if (item.placement != null) {
                        batchItem.put("cP", item.placement);
                    }

                    batchItem.put("id", item.id);
                    batchItem.put("lx", item.positionX);
                    batchItem.put("ly", item.positionY);
                    batchList.put(batchItem);
                }

                DebugLog.debug("BackendCommunication", batchList.toString());

                communication.sendImpressions(url, batchList);

            } catch (JSONException e) {
                DebugLog.error("BackendCommunication", "Failed to prepare impression params", e);
            }
        }
    }
}
