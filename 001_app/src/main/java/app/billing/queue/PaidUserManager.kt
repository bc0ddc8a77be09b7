/*
 * Keeps a paid-user flag and an ignore-config-update flag in SharedPreferences and reacts to both
 * purchases and config fetch state. Construction registers a config-state observer and a purchase
 * listener, then launches PaidStateLoader. A PurchaseUpdated result for a non-free purchase sets
 * both flags to true, config Fetching launches IgnoreConfigUpdateLoader and config Idle launches
 * PaidStateLoader again. setPaid writes only when the stored value actually changes and then
 * launches FilterState with the new value on the main dispatcher.
 */
package app.billing.queue

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import felis.billing.impl.PurchaseResult
import app.billing.store.PurchaseRepository
import app.remote.config.model.FetchState
import app.signing.addSynchronized
import app.signing.removeSynchronized
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaidUserManager(
    purchaseNotifier: PurchaseQueue,
    internal val config: Config,
    internal val purchaseRepository: PurchaseRepository,
    private val sharedPreferences: SharedPreferences,
    private val scope: CoroutineScope,
    private val mainDispatcher: dagger.Lazy<CoroutineDispatcher>,
) : PaidUserStore {

    internal val listeners: MutableList<Billing.PaidUserChangedListener>

    /**
     * Only a PurchaseUpdated result whose purchase is not free has any effect; every other result
     * type and any free purchase leave both flags as they are.
     */
    private val purchaseListener = object : Billing.PurchaseUpdatedListener {
        override fun onPurchaseUpdated(result: PurchaseResult) {
            if (result is PurchaseResult.PurchaseUpdated) {
                val purchase = result.purchase
                if (!purchase.isFree()) {
                    setPaid(true)
                    setIgnoreConfigUpdate(true)
                }
            }
        }
    }

    init {
        // Assigned first in init so the list exists before the config observer is registered or
        // any loader coroutine is launched.
        listeners = ArrayList()
        config.observeState().observeForever { state ->
            onConfigUpdate(this, state)
        }

        purchaseNotifier.purchaseListeners.addSynchronized(purchaseListener)
        scope.launch(block = PaidStateLoader(this))
    }

    internal fun getIgnoreConfigUpdate(): Boolean {
        return sharedPreferences.getBoolean(IGNORE_CONFIG_UPDATE, false)
    }

    internal fun setIgnoreConfigUpdate(value: Boolean) {
        sharedPreferences.edit {
            putBoolean(IGNORE_CONFIG_UPDATE, value)
        }
    }

    override fun removeListener(listener: Billing.PaidUserChangedListener) {
        listeners.removeSynchronized(listener)
    }

    override fun addListener(listener: Billing.PaidUserChangedListener) {
        listeners.addSynchronized(listener)
    }

    override fun isPaid(): Boolean {
        return sharedPreferences.getBoolean(IS_PAID_USER, false)
    }

    internal fun setPaid(value: Boolean) {
        // A missing key reads as false. Example: stored true and value true gives changed false,
        // so nothing is written and FilterState is not launched; stored false and value true
        // writes true and launches it.
        val changed = sharedPreferences.getBoolean(IS_PAID_USER, false) != value
        if (changed) {
            sharedPreferences.edit {
                putBoolean(IS_PAID_USER, value)
            }
            // mainDispatcher is a dagger.Lazy, so the dispatcher is first resolved here, on the
            // first real change of the paid flag.
            scope.launch(context = mainDispatcher.get(), block = FilterState(this, value))
        }
    }

    private companion object {

        private const val IS_PAID_USER = "PaidUser.isPaidUser"
        private const val IGNORE_CONFIG_UPDATE = "PaidUser.ignoreConfigUpdate"

        /**
         * A null state, or any state other than Fetching and Idle, falls through to the empty
         * branch and launches nothing.
         */
        fun onConfigUpdate(owner: PaidUserManager, state: FetchState?) {
            when (state) {
                FetchState.Fetching -> owner.scope.launch(block = IgnoreConfigUpdateLoader(owner))
                FetchState.Idle -> owner.scope.launch(block = PaidStateLoader(owner))
                else -> {
                    // Do nothing
                }
            }
        }
    }
}
