/*
 * Suspend callable that, when invoked, passes its fixed enabled flag to onPaidUserChanged on the
 * manager's listeners through forEachSynchronized.
 */
package app.billing.queue

import app.signing.forEachSynchronized
import kotlinx.coroutines.CoroutineScope

class FilterState(
    private val model: PaidUserManager,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.listeners.forEachSynchronized { it.onPaidUserChanged(enabled) }
    }
}
