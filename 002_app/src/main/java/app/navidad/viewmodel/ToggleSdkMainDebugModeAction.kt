package app.navidad.viewmodel

import navidad.debugpersistence.NavidadDebugPersistenceService

/** Suspending step of the SDK main debug mode toggle: runs the debug persistence config load. */
class ToggleSdkMainDebugModeAction(
    private val persistenceService: NavidadDebugPersistenceService
) {
    /**
     * Calls loadConfig on the persistence service, so it must run inside a coroutine.
     */
    suspend operator fun invoke() {
        persistenceService.loadConfig()
    }
}
