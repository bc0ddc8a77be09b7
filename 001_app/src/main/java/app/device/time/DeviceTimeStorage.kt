package app.device.time

/**
 * Holds the stored time deltas and the sync flag.
 */
interface DeviceTimeStorage {
    var localDeltaTimeSync: Long

    var clockSynced: Boolean
    var localDeltaTime: Long
    var serverDeltaTime: Long
}

/** The sync delta under the name the device-time core reads. */
var DeviceTimeStorage.localSyncDeltaTime: Long
    get() = localDeltaTimeSync
    set(value) {
        localDeltaTimeSync = value
    }

/** The sync flag under the name the device-time core reads. */
var DeviceTimeStorage.isClockSynced: Boolean
    get() = clockSynced
    set(value) {
        clockSynced = value
    }
