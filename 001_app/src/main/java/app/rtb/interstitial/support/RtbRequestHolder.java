/*
 * Wraps a single mutable RtbRequest, created eagerly with its no-argument constructor.
 */
package app.rtb.interstitial.support;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest;

/**
 * Holds an RtbRequest.
 */
public class RtbRequestHolder {
    public RtbRequest request = new RtbRequest();
}
