/*
 * Carries a selection's ad units, timestamp and listener, and reports the outcome to the listener
 * at most once. The AtomicBoolean is passed in, so every LoadCallbacks sharing one flag reports
 * only one outcome between them. Each report is posted through the Loader.
 */
package app.ads.loading.config;

import ads.callback.AdUnitListener;
import ad.fill.Loader;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadCallbacks {

    public final AdUnits adUnits;
    public final long timestamp;
    public final AdUnitListener callback;
    public AtomicBoolean reported;

    public LoadCallbacks(AdUnits adUnits, long timestamp, AdUnitListener callback, AtomicBoolean reported) {
        this.adUnits = adUnits;
        this.timestamp = timestamp;
        this.callback = callback;
        this.reported = reported;
    }

    public void reportSuccess(final Loader context) {
        // With no ad units or no listener, nothing is reported and the flag is left unset.
        // Otherwise getAndSet(true) lets only the first success or failure post; success is posted
        // as onAdUnitHidden.
        if (adUnits != null && callback != null) {
            if (!reported.getAndSet(true)) {
                context.postDelayed(() -> callback.onAdUnitHidden(adUnits));
            }
        }
    }

    public void reportFailure(final Loader context) {
        if (adUnits != null && callback != null) {
            if (!reported.getAndSet(true)) {
                context.postDelayed(() -> callback.onAdUnitShown(adUnits));
            }
        }
    }

    /** A unit that loaded reports success, under the name the HB renderer calls. */
    public void notifyLoaded(final Loader context) {
        reportSuccess(context);
    }
}
