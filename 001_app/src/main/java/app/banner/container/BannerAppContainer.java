/*
 * Default, non-adjustable banner container that hosts ads in a BannerAdContainer.
 */
package app.banner.container;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainer;

public class BannerAppContainer extends AbstractBannerContainer {

    @Override
    public void attach(Activity activity, ViewGroup parentContainer) {
        if (parentContainer == null) {
            throw new IllegalArgumentException("BannerAppContainer must not be null!");
        }

        this.parentContainer = parentContainer;

        if (adContainer == null) {
            adContainer = new BannerAdContainer(activity);
        }
    }

}
