/*
 * Banner container lifecycle for BannerAdAdapter ads; it adds a UI-thread query that says whether
 * the container is adjustable.
 */
package app.banner.container;

import androidx.annotation.UiThread;

import ads.banner.BannerAdAdapter;
import app.ads.container.BannerLifecycle;

public interface BannerContainer extends BannerLifecycle<BannerAdAdapter> {

    @UiThread
    boolean isAdjustable();

}
