/*
 * Four persisted values: clock deltas plus a flag saying whether the clock counts as synced.
 */
package app.devicetime

interface DeviceTimeStorage {
    var localDeltaTimeSync: Long
    var isClockSynced: Boolean
    var serverDeltaTime: Long
    var localDeltaTime: Long
}
