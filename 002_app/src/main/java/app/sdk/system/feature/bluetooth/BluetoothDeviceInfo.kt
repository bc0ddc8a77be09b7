package app.sdk.system.feature.bluetooth

/**
 * The device picked in a Bluetooth scan, as reported to the engine.
 */
data class BluetoothDeviceInfo(val name: String?, val address: String?)
