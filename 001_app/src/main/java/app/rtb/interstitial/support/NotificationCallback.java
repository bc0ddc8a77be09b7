/*
 * Logs the outcome of each notification HTTP call that NotificationSender enqueues: failures log
 * the exception message, and responses log whether the status was successful.
 */
package app.rtb.interstitial.support;

import ad.format.NavidadLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NotificationCallback implements Callback {

    public NotificationCallback(NotificationSender notificationSender) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        NavidadLogger.getLogger().error("Notification call failed: {}, request: {}", e.getMessage(), call.request().toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        NavidadLogger.getLogger().info("Notification call success: {}, request: {}", response.isSuccessful(), call.request().toString());
        // The body is never read; closing the response releases it.
        response.close();
    }
}
