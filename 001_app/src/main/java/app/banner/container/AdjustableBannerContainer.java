/*
 * Banner container that reports itself as adjustable and hosts ads in an
 * AdjustableBannerAdContainer.
 */
package app.banner.container;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixtenix.inventory.navidad.ads.banners.ui.AdjustableBannerAdContainer;

public class AdjustableBannerContainer extends AbstractBannerContainer {

    @Override
    public void attach(Activity activity, ViewGroup parentContainer) {
        if (parentContainer == null) {
            throw new IllegalArgumentException("AdjustableBannerAppContainer must not be null!");
        }

        this.parentContainer = parentContainer;

        if (adContainer == null) {
            adContainer = new AdjustableBannerAdContainer(activity);
        }
    }

    @Override
    public boolean isAdjustable() {
        return true;
    }

}
