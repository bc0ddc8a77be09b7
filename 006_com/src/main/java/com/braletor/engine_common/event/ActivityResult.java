package com.braletor.engine_common.event;

import android.content.Intent;

/**
 * Payload of event -9: the arguments of the main activity's onActivityResult.
 */
public class ActivityResult {
  public ActivityResult(int requestCode, int resultCode, Intent data) {
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public int getResultCode() {
    return resultCode;
  }

  /**
   * May be null, as in onActivityResult.
   */
  public Intent getData() {
    return data;
  }

  private final int requestCode;
  private final int resultCode;
  private final Intent data;
}
