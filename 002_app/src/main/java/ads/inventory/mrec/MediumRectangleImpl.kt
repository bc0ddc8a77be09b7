/*
 * Forwards medium rectangle load and show requests to the ads facade inside coroutines on the main
 * dispatcher, wrapping the caller's lambdas in callbacks. When the facade is null nothing happens
 * and no lambda ever runs.
 */
package ads.inventory.mrec

import android.app.Activity
import android.view.ViewGroup
import app.ads.api.AdsFacade
import com.ixtenix.felis.inventory.mrec.MediumRectangle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Medium rectangle inventory that forwards load and show requests to the ads facade on the main dispatcher.
 */
internal class MediumRectangleImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val inventory: AdsFacade?,
    private val activity: Activity
) : MediumRectangle {

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch(mainDispatcher) {
            // The load method returns before this runs; onLoad or onFail arrives later through the
            // callback.
            inventory?.loadMrec(activity, MediumRectangleLoadCallback(onLoad, onFail))
        }
    }

    override fun show(container: ViewGroup, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            // Only clicks reach the caller from this show.
            inventory?.showMrec(activity, container, MediumRectangleShowCallback(onClick))
        }
    }
}
