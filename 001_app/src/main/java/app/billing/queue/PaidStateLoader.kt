/*
 * Suspend callable that sets paid state from the config's user info, unless config updates are
 * ignored or that info is null.
 */
package app.billing.queue

import kotlinx.coroutines.CoroutineScope

class PaidStateLoader(
    private val model: PaidUserManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (model.getIgnoreConfigUpdate()) return
        model.config.getUserInfo()
            ?.let { model.setPaid(it.isPayingUser) }
    }
}
