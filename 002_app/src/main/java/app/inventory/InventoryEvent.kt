/*
 * Lists seven internal inventory events: loading, sessions, resume, show completion, network and
 * configuration.
 */
package app.inventory

internal enum class InventoryEvent {
    OnLoadStart,
    OnLoadFailed,
    OnNewSession,
    OnResume,
    OnShowFinish,
    OnNetworkAvailable,
    OnConfigurationAvailable
}
