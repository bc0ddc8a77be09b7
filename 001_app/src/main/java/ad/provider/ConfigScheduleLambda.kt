/*
 * Runs the manager's refresh loop, which waits, enqueues work and repeats.
 */
package ad.provider

import kotlinx.coroutines.CoroutineScope

class ConfigScheduleLambda(private val owner: NavidadConfigManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.scheduleRefresh()
    }
}
