/*
 * Base class for banner containers whose view comes from a BannerAdAdapter. By default such a
 * container reports itself as not adjustable.
 */
package app.banner.container;

import android.view.View;

import ads.banner.BannerAdAdapter;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterShowCallback;
import app.ads.container.BannerLifecycleBase;

public abstract class AbstractBannerContainer extends BannerLifecycleBase<BannerAdAdapter> implements BannerContainer {

  @Override
  public boolean isAdjustable() {
    return false;
  }

  @Override
  public View createView(AdAdapter adAdapter, AdAdapterShowCallback adAdapterShowCallback) {
    // The adapter passed in must be a BannerAdAdapter, or this cast throws ClassCastException.
    return ((BannerAdAdapter) adAdapter).inflateView(adAdapterShowCallback);
  }
}
