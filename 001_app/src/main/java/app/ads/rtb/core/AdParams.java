/*
 * Bundles an RtbBidClient config with a Loader callback in public mutable fields.
 */
package app.ads.rtb.core;

import app.rtb.interstitial.support.RtbBidClient;
import ad.fill.Loader;

public class AdParams {

    public Loader callback;
    public RtbBidClient config;

    public AdParams(RtbBidClient config, Loader callback) {
        this.config = config;
        this.callback = callback;
    }
}
