/*
 * Tracks whether the user counts as paid, keeping the flag in SharedPreferences and notifying
 * registered PaidUserChangedListener objects when it flips. At construction it subscribes to the
 * PurchaseNotifier's billingListeners, where a completed unacknowledged purchase sets the flag,
 * and to config state changes, which launch config actions on the given scope. isPaid reads
 * preferences directly, so the value persists across restarts.
 */
package app.billing.purchase

import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing.PurchaseEvent
import app.billing.repository.PurchaseRepository
import app.remoteconfig.model.FetchResult
import app.signing.addSynchronized
import app.signing.forEachSynchronized
import app.signing.removeSynchronized
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaidUserImpl(
    purchaseNotifier: PurchaseNotifier,
    private val config: Config,
    private val purchaseRepository: PurchaseRepository,
    private val sharedPreferences: SharedPreferences,
    private val scope: CoroutineScope,
    private val mainDispatcher: Lazy<CoroutineDispatcher>
) : PaidUser {

    /**
     * Change listeners; adding, removing and iterating all go through the app.signing
     * *Synchronized helpers.
     */
    private val listeners: MutableList<Billing.PaidUserChangedListener> = ArrayList()

    private val listener = object : Billing.PurchaseUpdatedListener {

        override fun onPurchaseUpdated(update: PurchaseEvent) {
            // a completed, not yet acknowledged purchase marks the user as paid
            if (update is PurchaseEvent.PurchaseCompleted && !update.purchase.isAcknowledged) {
                setPaid(true)
                // Also persists true under PREF_POSTPONE_CONFIG_UPDATE; this class only ever sets
                // that flag to true.
                setIgnoreConfigUpdate(true)
            }
        }
    }

    init {
        config.state.observeForever {
            onConfigChanged(it)
        }

        purchaseNotifier.billingListeners.addSynchronized(listener)
        // Runs updateValueFromConfigAction once at construction, without waiting for a Loading
        // config state.
        scope.launch {
            updateValueFromConfigAction(this@PaidUserImpl)
        }
    }

    private fun getIgnoreConfigUpdate(): Boolean =
        sharedPreferences.getBoolean(PREF_POSTPONE_CONFIG_UPDATE, false)

    private fun setIgnoreConfigUpdate(value: Boolean) {
        sharedPreferences.edit {
            putBoolean(PREF_POSTPONE_CONFIG_UPDATE, value)
        }
    }

    private fun setPaid(paid: Boolean) {
        // Writes and notifies only on a real change; a missing value counts as false, so the first
        // setPaid(true) stores true and notifies, and a repeat call does nothing.
        val previous = sharedPreferences.getBoolean(PREF_LOGGED_IN, false)

        if (previous != paid) {
            sharedPreferences.edit {
                putBoolean(PREF_LOGGED_IN, paid)
            }

            // Listeners are called on the main dispatcher, while the preference write above runs
            // on the caller's thread.
            scope.launch(mainDispatcher.get()) {
                listeners.forEachSynchronized {
                    it.onPaidUserChanged(paid)
                }
            }
        }
    }

    private fun onConfigChanged(state: FetchResult) {
        // Any FetchResult other than Empty or Loading is ignored.
        if (state == FetchResult.Empty) {
            scope.launch {
                configDownloadStartedAction(this@PaidUserImpl)
            }
        } else if (state == FetchResult.Loading) {
            scope.launch {
                updateValueFromConfigAction(this@PaidUserImpl)
            }
        }
    }

    override fun removeListener(listener: Billing.PaidUserChangedListener) {
        listeners.removeSynchronized(listener)
    }

    override fun addListener(listener: Billing.PaidUserChangedListener) {
        listeners.addSynchronized(listener)
    }

    /**
     * Indicates if the user is marked as paid.
     */
    override fun isPaid(): Boolean =
        sharedPreferences.getBoolean(PREF_LOGGED_IN, false)

    companion object {
        private const val PREF_LOGGED_IN = "PaidUser.isPaidUser"
        private const val PREF_POSTPONE_CONFIG_UPDATE = "PaidUser.ignoreConfigUpdate"
    }
}
