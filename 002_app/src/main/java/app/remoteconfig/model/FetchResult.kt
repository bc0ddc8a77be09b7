/*
 * Sealed fetch states, so a when over them can be exhaustive: Empty, Loading, or Failure holding
 * its exception.
 */
package app.remoteconfig.model

sealed class FetchResult {
    object Empty : FetchResult()
    object Loading : FetchResult()
    class Failure(val exception: Exception) : FetchResult()
}
