package app.ads.container;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterShowCallback;
import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.api.core.AdUnits;

/**
 * Interface defining an ad container view lifecycle and providing methods
 * for overlay view change.
 *
 * @param <T> Banner adapter that is bind with container view.
 */
public interface BannerLifecycle< T extends AdAdapter> {

	/**
	 * Attach ad container to parent container.
	 *
	 * @param activity Activity to display new adapter.
	 * @param parentContainer New parent to attach adContainer.
	 */
	void attach(Activity activity, ViewGroup parentContainer);

	/**
	 * Detach ad container from parent container.
	 */
	@UiThread
	void clean();

	/**
	 * Bind adapter to display in ad container.
	 *
	 * @param adAdapter Adapter to bind.
	 * @param services App services.
	 * @param adUnits The ad unit that was bind.
	 * @param callback Callback for which to call.
	 */
	@UiThread
	void bind(T adAdapter, AppServices services, AdUnits adUnits, AdAdapterShowCallback callback);

	/**
	 * Determine if ad container is attached to parent container.
	 *
	 * @return True if ad container is attached to parent container, otherwise false.
	 */
	@UiThread
	boolean isAttached();

	/**
	 * Hide ad container.
	 *
	 * @param services App services.
	 * @param adUnit The ad unit that was bind.
	 */
	@UiThread
	void hideContainer(AppServices services, AdUnits adUnit);

	/**
	 * Shows or hides the label overlay without changing the ad view itself.
	 */
	@UiThread
	void showOverlay();

	@UiThread
	void hideOverlay();

	/**
	 * Clears the adapter binding. The callback is passed through to bind.
	 */
	@UiThread
	void clearAdapter(AppServices services, AdUnits adUnit, AdAdapterShowCallback banners);
}
