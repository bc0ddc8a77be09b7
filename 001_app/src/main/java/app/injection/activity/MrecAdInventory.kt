/*
 * Bridges the MediumRectangle API to an AdController. load and show each launch a coroutine on the
 * given dispatcher and wrap the caller's lambdas in MrecLoadCallback or MrecAdListener. With a
 * null controller both calls do nothing and no lambda ever runs.
 */
package app.injection.activity

import android.app.Activity
import android.view.ViewGroup
import ads.callback.AdController
import com.ixtenix.felis.inventory.mrec.MediumRectangle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MrecAdInventory(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adapter: AdController?,
    private val activity: Activity
) : MediumRectangle {
    override fun load(
        onLoad: () -> Unit,
        onFail: () -> Unit
    ) {
        // launch returns at once, so onLoad or onFail run later from the callback, not before load
        // returns.
        scope.launch(mainDispatcher) {
            adapter?.loadMrec(activity, MrecLoadCallback(onLoad, onFail))
        }
    }

    override fun show(
        container: ViewGroup,
        onClick: () -> Unit
    ) {
        scope.launch(mainDispatcher) {
            adapter?.showMrec(activity, container, MrecAdListener(onClick))
        }
    }
}
