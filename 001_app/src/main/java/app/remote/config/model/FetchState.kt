/*
 * Fetch status: Idle, Fetching, or Failed, which carries the exception.
 */
package app.remote.config.model

sealed class FetchState {
    class Failed(val exception: Exception) : FetchState()
    object Fetching : FetchState()
    object Idle : FetchState()
}
