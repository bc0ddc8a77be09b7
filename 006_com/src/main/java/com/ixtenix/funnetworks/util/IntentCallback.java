package com.ixtenix.funnetworks.util;

import android.content.Intent;

/**
 * Lets the caller of ActionUtils.openByUri set extras or flags on the view intent before it starts.
 */
public interface IntentCallback {
    void setProperties(Intent intent);
}
