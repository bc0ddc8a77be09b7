/*
 * Loads the stored config through the manager's loader, then reads refresh settings from it.
 */
package ad.provider

import kotlinx.coroutines.CoroutineScope

class ConfigFetchLambda(private val owner: NavidadConfigManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.persistenceService.loadConfig()
        owner.fetchConfig()
    }
}
