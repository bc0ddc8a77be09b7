package app.device.time

/**
 * Holds the stored time deltas and the sync flag.
 */
internal interface DeviceTimeStorage {
    var localDeltaTimeSync: Long

    var clockSynced: Boolean
    var localDeltaTime: Long
    var serverDeltaTime: Long
}
