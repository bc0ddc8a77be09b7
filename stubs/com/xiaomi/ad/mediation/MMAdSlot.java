// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): what a request of one ad position loads: an error for an empty position id, else the placeholder.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

public abstract class MMAdSlot {
    protected final String positionId;
    private boolean created;

    protected MMAdSlot(String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
        created = true;
    }

    /** Runs the answer on the main thread; an empty position id or a missing onCreate is an error. */
    protected void answer(Runnable loaded, java.util.function.Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!created) {
                failed.accept(new MMAdError(-100, "onCreate was not called"));
            } else if (positionId == null || positionId.isEmpty()) {
                failed.accept(new MMAdError(-300, "position id is empty"));
            } else {
                loaded.run();
            }
        });
    }
}
