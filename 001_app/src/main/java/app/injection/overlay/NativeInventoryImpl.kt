/*
 * Bridges the NativeInventory contract onto an optional AdController. Load and show wrap the
 * caller's callbacks in listener objects, and load, show and close each launch the controller call
 * in mainScope on mainDispatcher, passing the held Activity where the call takes one. When
 * nativeAds is null, every call still launches a coroutine but does nothing and no callback fires.
 * Calls return at once, and results arrive only through the callbacks.
 */
package app.injection.overlay

import android.app.Activity
import android.view.View
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import com.ixtenix.felis.inventory.nat.NativeInventory
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeInventoryImpl(
    private val mainScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val nativeAds: AdController?,
    private val activity: Activity
) : NativeInventory {

    /**
     * Adapts the two no-argument load callbacks to AdUnitListener; each unit event calls exactly
     * one of them.
     */
    class LoadCallback(
        private val onLoad: () -> Unit,
        private val onFail: () -> Unit
    ) : AdUnitListener {
        override fun onAdUnitShown(adUnits: AdUnits) {
            onFail()
        }

        override fun onAdUnitHidden(adUnits: AdUnits) {
            onLoad()
        }
    }

    /**
     * Adapts show's callbacks to AdEventListener; closed, rewarded and clicked events are ignored,
     * so only loaded, ready and failed events reach the caller.
     */
    class NativeEventListener(
        private val onClose: (String, Boolean) -> Unit,
        private val onFail: (String) -> Unit,
        private val onShowIntent: (String) -> Unit
    ) : AdEventListener {
        override fun onAdLoaded(units: AdUnits?, adProviderId: String) {
            onShowIntent(adProviderId)
        }

        override fun onAdClosed(units: AdUnits?, adProviderId: String?) { /* ignore */ }

        override fun onAdReady(units: AdUnits?, adProviderId: String, ready: Boolean) {
            onClose(adProviderId, ready)
        }

        override fun onAdRewarded(units: AdUnits?, adProviderId: String?, parameters: Map<String, String>) { /* ignore */ }

        override fun onAdClicked(units: AdUnits?) { /* ignore */ }

        override fun onAdFailed(units: AdUnits?, adProviderId: String, reason: String?) {
            onFail(adProviderId)
        }
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        val callback = LoadCallback(
            onLoad = onLoad,
            onFail = onFail
        )

        // The controller call runs inside the coroutine, so load returns before loading starts and
        // the callback may fire later.
        mainScope.launch(mainDispatcher) {
            nativeAds?.loadNative(activity, callback)
        }
    }

    override fun show(
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
        onShowIntent: (String) -> Unit,
        nativeInventoryViews: Map<String, View>
    ) {
        val listener = NativeEventListener(
            onClose = onClose,
            onFail = onFail,
            onShowIntent = onShowIntent,

        )

        // nativeInventoryViews is handed to the controller unchanged.
        mainScope.launch(mainDispatcher) {
            nativeAds?.showNative(activity, listener, nativeInventoryViews)
        }
    }

    override fun close() {
        // Same dispatch as show, so it runs after a show already queued on mainDispatcher.
        mainScope.launch(mainDispatcher) {
            nativeAds?.closeNative()
        }
    }
}
