package app.sdk.system.feature.bluetooth

/**
 * Whoever gets the Bluetooth scan results; the engine helper, which sends them to the engine
 * through its messenger.
 */
interface BluetoothScanResultCallback
