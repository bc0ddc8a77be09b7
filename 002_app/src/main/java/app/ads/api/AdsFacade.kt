/*
 * Declares the app's single entry point for ads. It has an init call that receives the context and
 * the networking, config, event-bus, app-context and config-listener services, then load/show or
 * start/stop methods for each ad format. Load methods report through AdLoadCallback, while show
 * and start methods report through AdCallback. Every method except init and appConfigUpdated is
 * annotated @UiThread, so callers must invoke those on the main thread.
 */
package app.ads.api

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import app.ads.api.services.AdsConfigListener
import app.ads.api.services.AppContextService
import app.ads.api.services.ConfigApi
import app.ads.api.services.EventBus
import com.ixtenix.inventory.api.o7.NetworkingService

/**
 * A facade for ads.
 */
interface AdsFacade {

	fun init(
		context: Context,
		adsNetworkService: NetworkingService,
		configApi: ConfigApi,
		eventBus: EventBus,
		appContextService: AppContextService,
		configListener: AdsConfigListener,
	)

	@UiThread
	fun loadInterstitial(
		activity: Activity,
		callback: AdLoadCallback,
	)

	@UiThread
	fun showInterstitial(
		activity: Activity,
		callback: AdCallback,
	)

	@UiThread
	fun loadRewarded(activity: Activity, callback: AdLoadCallback)

	@UiThread
	fun showRewarded(activity: Activity, callback: AdCallback)

	@UiThread
	fun preloadAdjustableBanners(activity: Activity, callback: AdLoadCallback)

	/**
	 * The holder is the container the banners go into; the matching stop method takes no holder or
	 * activity.
	 */
	@UiThread
	fun startAdjustableBanners(activity: Activity, holder: ViewGroup, callback: AdCallback)

	@UiThread
	fun stopAdjustableBanners()

	@UiThread
	fun loadNative(
		activity: Activity,
		callback: AdLoadCallback,
	)

	@UiThread
	fun isZenmeViaEnabled(): Boolean

	/**
	 * Unlike the other show methods, this one also takes a map from string keys to caller-supplied
	 * Views.
	 */
	@UiThread
	fun showNative(
		activity: Activity,
		callback: AdCallback,
		options: Map<String, View>,
	)

	@UiThread
	fun loadMrec(
		activity: Activity,
		callback: AdLoadCallback,
	)

	@UiThread
	fun showMrec(
		activity: Activity,
		holder: ViewGroup,
		callback: AdCallback,
	)

	@UiThread
	fun closeNative()

	@UiThread
	fun startBanners(activity: Activity, holder: ViewGroup, callback: AdCallback)

	@UiThread
	fun stopBanners()

	@UiThread
	fun startTtftvBanners(activity: Activity, holder: ViewGroup, callback: AdCallback)

	@UiThread
	fun stopTtftvBanners()

	@UiThread
	fun loadTtftvInterstitial(activity: Activity, callback: AdLoadCallback)

	@UiThread
	fun showTtftvInterstitial(activity: Activity, callback: AdCallback)

	@UiThread
	fun loadZenmeVia(activity: Activity, callback: AdLoadCallback)

	@UiThread
	fun showZenmeVia(activity: Activity, callback: AdCallback)

	fun appConfigUpdated()

	@UiThread
	fun onResume(activity: Activity)

	@UiThread
	fun onPause(activity: Activity)
	/**
	 * Load splash.
	 *
	 * @param activity
	 */
	@UiThread
	fun loadSplash(activity: Activity, callback: AdLoadCallback)

	/**
	 * Show splash.
	 *
	 * @param activity
	 * @param callback
	 */
	@UiThread
	fun showSplash(activity: Activity, callback: AdCallback)
}
