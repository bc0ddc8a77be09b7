/*
 * Reports bid notification events by calling each bid's notification URL with event-specific query
 * parameters. It first stamps the renderer id, session id and CPM onto every bid, then builds and
 * enqueues one asynchronous GET per bid. NotificationCallback logs each outcome.
 */
package app.rtb.interstitial.support;

import android.net.Uri;

import ad.format.NavidadLogger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NotificationSender {

    /**
     * One client with 10-second read and write timeouts is shared by every notification this
     * sender makes.
     */
    public OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10000L, TimeUnit.MILLISECONDS)
            .build();

    public void sendNotifications(
            NotificationEventType eventType,
            List<RtbBid> bids,
            String sessionId,
            Double cpm,
            String rendererId
    ) {
        // A null list sends nothing.
        if (bids == null) {
            return;
        }
        // Attach the session data to every bid.
        for (RtbBid bid : bids) {
            bid.rendererId = rendererId;
            bid.sessionId = sessionId;
            bid.cpm = cpm;
        }

        // Call the notification URL of each bid.
        for (RtbBid bid : bids) {
            String resolvedUrl = null;
            // Bids without a notification URL or an impression id are logged as warnings and
            // skipped.
            if (bid != null && bid.notificationUrl != null && bid.impressionId != null) {
                Uri baseUri = Uri.parse(bid.notificationUrl);
                Uri.Builder builder = baseUri.buildUpon();
                builder.appendQueryParameter("c", eventType.name());
                builder.appendQueryParameter("cI", bid.impressionId);
                // For example, a MISS for impression x with a CPM of 1.5 appends c=MISS, cI=x, sI
                // set to the session id, and eCP=1.5; a null CPM is sent as the text null.
                switch (eventType) {
                    case LOAD:
                        builder.appendQueryParameter("rI", bid.rendererId);
                        break;
                    case MISS:
                        builder.appendQueryParameter("sI", bid.sessionId);
                        builder.appendQueryParameter("eCP", String.valueOf(bid.cpm));
                        break;
                }
                resolvedUrl = builder.build().toString();
            }
            if (resolvedUrl == null) {
                NavidadLogger.getLogger().warn("Notification url is null");
                continue;
            }
            NavidadLogger.getLogger().trace("Notification call: {}", resolvedUrl);
            Request request = new Request.Builder()
                    .url(resolvedUrl)
                    .build();
            // The call is enqueued without waiting, and the callback only logs, so a failed
            // notification is not retried.
            client.newCall(request).enqueue(new NotificationCallback(this));
        }
    }
}
