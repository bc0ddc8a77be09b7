/*
 * Callback for a request: onSuccess is required, onFail does nothing by default, and the
 * three-argument onFail drops the HTTP code.
 */
package com.braletor.lib_billing.common.util;

public abstract class NetworkCallback {

  public abstract void onSuccess(String result);

  public void onFail(String message, int message_id) {

  }

  public void onFail(String message, int message_id, int httpCode) {
    onFail(message, message_id);
  }
}
