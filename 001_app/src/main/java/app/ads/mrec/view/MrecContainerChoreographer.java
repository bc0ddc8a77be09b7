/*
 * MREC form of the banner container. attach switches to the new parent after emptying the old
 * parent of all its views, and creates an MrecAdContainer only on the first attach, reusing it
 * afterwards. Views come from the bound BannerAd.
 */
package app.ads.mrec.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterShowCallback;
import app.ads.container.BannerLifecycleBase;
import ads.banner2.BannerAd;

import com.ixtenix.inventory.navidad.ads.mrec.ui.MrecAdContainer;

public class MrecContainerChoreographer extends BannerLifecycleBase<BannerAd> {

	@Override
	public void attach(Activity activity, ViewGroup appAdContainer) {
		if (appAdContainer == null) {
			throw new IllegalArgumentException("appAdContainer must not be null!");
		}
		if (parentContainer != null) {
			parentContainer.removeAllViews();
		}
		parentContainer = appAdContainer;
		if (adContainer == null) {
			adContainer = new MrecAdContainer(activity);
		}
	}

	@Override
	public View createView(AdAdapter adapter, AdAdapterShowCallback callback) {
		// An adapter that is not a BannerAd fails this cast with ClassCastException.
		return ((BannerAd) adapter).createView(callback);
	}
}
