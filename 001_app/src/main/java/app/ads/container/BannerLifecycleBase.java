/*
 * Shared container logic for banner-style ads. A subclass's attach sets the parent and container.
 * bind puts an adapter's view into the container, moves the container under the parent and makes
 * it visible, while hideContainer sets it to gone. On-screen and off-screen events are sent only
 * on changes between visible and gone, so repeated binds or hides send one event each way.
 */
package app.ads.container;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;

import androidx.annotation.UiThread;

import ad.format.NavidadLogger;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterShowCallback;
import mobile.ads.inventory.core.AppServices;
import navidad.event.ad.AdOffScreenEvent;
import navidad.event.ad.AdOnScreenEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer;

public abstract class BannerLifecycleBase< T extends AdAdapter> implements BannerLifecycle<T> {

	/**
	 * Created by the subclass's attach and reused afterwards; bind and clearAdapter need it and
	 * parentContainer to be set first.
	 */
	public BaseAdContainer< T> adContainer;
	public ViewGroup parentContainer;

	public BannerLifecycleBase() {
	}

	@Override
	@UiThread
	public void bind(T adAdapter, AppServices services, AdUnits adUnit, AdAdapterShowCallback callback) {
		if (adAdapter != null) {
			View adapterView = createView(adAdapter, callback);

			// A null view leaves the container and its current ad untouched.
			if (adapterView != null) {
				NavidadLogger.getLogger().debug("Displaying container with new adAdapter.");

				ViewParent parent = adapterView.getParent();
				// An Android view can have only one parent, so the adapter view is detached before
				// it is added below.
				if (parent instanceof ViewManager) {
					((ViewManager) parent).removeView(adapterView);
				}

				AdAdapter oldAdAdapter = adContainer.ad;
				// Binding a different adapter cleans up the old one; rebinding the same adapter
				// keeps it.
				if (oldAdAdapter != null && oldAdAdapter != adAdapter) {
					oldAdAdapter.cleanup();
				}

				BaseAdContainer baseAdContainer = (BaseAdContainer< T>) adContainer;
				baseAdContainer.adView.removeAllViews();
				baseAdContainer.adView.addView(adapterView);

				baseAdContainer.bindAd(adAdapter, baseAdContainer.adView);

				baseAdContainer.ad = adAdapter;
			} else {
				NavidadLogger.getLogger().debug("AdapterView null, returning.");
				return;
			}
		} else {
			NavidadLogger.getLogger().debug("Displaying previously shown container.");
		}

		// The container is re-parented only when it sits elsewhere, so repeated binds do not
		// remove it and add it again.
		if (!parentContainer.equals(adContainer.getParent())) {
			ViewParent parent = adContainer.getParent();

			if (parent instanceof ViewManager) {
				((ViewManager) parent).removeView(adContainer);
			}

			parentContainer.addView(adContainer);
		}

		// Example: hide and then bind, and the container goes from GONE to VISIBLE and sends one
		// on-screen event; bind twice, and the second bind sees VISIBLE and sends none.
		if (adContainer.getVisibility() == View.GONE) { // if we move it
			// from gone to
			// visible
			services.eventDispatcher.dispatch(new AdOnScreenEvent(adUnit));
		}
		adContainer.setVisibility(View.VISIBLE);
		adContainer.invalidate();
	}

	public abstract View createView(AdAdapter adapter, AdAdapterShowCallback callback);

	@Override
	public boolean isAttached() {
		return parentContainer != null;
	}

	@Override
	public void clean() {
		if (adContainer != null) {
			ViewParent parent = adContainer.getParent();
			if (parent instanceof ViewManager) {
				((ViewManager) parent).removeView(adContainer);
			}
		}
		// adContainer is kept for reuse; only the parent is dropped, so isAttached turns false.
		parentContainer = null;
	}

	@Override
	@UiThread
	public void hideContainer(AppServices services, AdUnits adUnit) {
		if (adContainer == null) {
			return;
		}

		// A container that is merely INVISIBLE is hidden without an off-screen event.
		if (adContainer.getVisibility() == View.VISIBLE) {
			services.eventDispatcher.dispatch(new AdOffScreenEvent(adUnit));
		}

		adContainer.setVisibility(View.GONE);
	}

	@Override
	public void hideOverlay() {
		if (adContainer == null) {
			return;
		}

		BaseAdContainer container = (BaseAdContainer) adContainer;
		if (container.labelContainer.getVisibility() == View.VISIBLE) {
			container.labelContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void showOverlay() {
		if (adContainer == null) {
			return;
		}

		BaseAdContainer container = (BaseAdContainer) adContainer;
		if (container.labelContainer.getVisibility() == View.GONE) {
			container.labelContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@UiThread
	public void clearAdapter(AppServices services, AdUnits adUnit, AdAdapterShowCallback callback) {
		bind(null, services, adUnit, callback);
	}
}
