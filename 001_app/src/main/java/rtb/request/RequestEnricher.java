/*
 * Contract for a step that fills in a holder's request and returns it.
 */
package rtb.request;

import androidx.annotation.NonNull;

import app.rtb.interstitial.support.RtbRequestHolder;

public interface RequestEnricher {

    @NonNull
    RtbRequestHolder enrich(RtbRequestHolder holder);
}
