/*
 * Forwards native ad load and show requests to the ads facade in coroutines on the main
 * dispatcher, wrapping the caller's lambdas in callbacks. When the facade is null, every call does
 * nothing and no lambda runs.
 */
package ads.inventory.nat

import android.app.Activity
import android.view.View
import app.ads.api.AdsFacade
import com.ixtenix.felis.inventory.nat.NativeInventory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Native inventory that forwards load, show and close requests to the ads facade.
 */
internal class NativeInventoryImpl(
    private val mainScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val inventory: AdsFacade?,
    val activity: Activity
) : NativeInventory {

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        // The callback is built now but reaches the facade only when the coroutine runs.
        val callback = NativeLoadCallback(onLoad, onFail)
        mainScope.launch(mainDispatcher) {
            inventory?.loadNative(activity, callback)
        }
    }

    override fun show(
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
        onShowIntent: (String) -> Unit,
        nativeInventoryViews: Map<String, View>
    ) {
        val callback = NativeShowCallback(onClose, onFail, onShowIntent)
        mainScope.launch(mainDispatcher) {
            inventory?.showNative(
                activity,
                callback,
                nativeInventoryViews
            )
        }
    }

    override fun close() {
        // Unlike load and show, this runs on the caller's thread without launching a coroutine.
        inventory?.closeNative()
    }
}
