/*
 * Suspends to emit one log line into the view model's logEvents.
 */
package app.navidad.viewmodel

suspend fun NavidadDebugViewModel.appendToLogCoroutine(logLine: String) {
    logEvents.emit(logLine)
}
