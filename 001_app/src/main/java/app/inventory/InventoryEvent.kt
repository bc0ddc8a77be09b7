/*
 * Names the load, session, resume, show-finish, network and configuration events of inventory.
 */
package app.inventory

enum class InventoryEvent {
    OnLoadStart,
    OnLoadFailed,

    OnNewSession,

    OnResume,
    OnShowFinish,

    OnNetworkAvailable,
    OnConfigurationAvailable;
}
