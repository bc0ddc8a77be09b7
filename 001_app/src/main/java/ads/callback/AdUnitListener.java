/*
 * Notified on the UI thread when an ad unit is shown or hidden.
 */
package ads.callback;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdUnitListener {
    @UiThread
    void onAdUnitShown(AdUnits adUnit);

    @UiThread
    void onAdUnitHidden(AdUnits adUnit);
}
