/*
 * Declares three calls an implementer supplies: sending a JSON string with an init listener,
 * requesting an ad by type and request id, and reporting an event code.
 */
package com.jk.inventory.network;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.interfaces.AdInitResponseListener;

public interface ICallback {
    void sendInfoToServer(String createJson,AdInitResponseListener adInitListener);
    /**
     * The Object varargs lets callers pass zero or more listeners of any type.
     */
    void requestAd(int adType, String json, String requestId, Object... adListener);
    void sendEventToServer(int adType, AdBase adBase, AdCoordinatesBase adCoordinatesBase, int evencode);
}
