package app.systemfeature.config

import app.sdk.system.feature.bluetooth.BluetoothScanResultCallback

/**
 * The host of the engine's system features (SystemFeatureHolder.host): the engine helper, which
 * takes their results to the engine.
 */
interface ConfigApi : BluetoothScanResultCallback
