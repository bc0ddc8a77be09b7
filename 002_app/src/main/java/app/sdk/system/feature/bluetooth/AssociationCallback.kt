package app.sdk.system.feature.bluetooth

import android.companion.CompanionDeviceManager
import android.content.IntentSender
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature

/**
 * The companion-device association of a Bluetooth scan: a found device opens the system chooser,
 * whose result comes back to the feature as an activity result (request code 193501, the
 * feature's REQUEST_CODE_ASSOCIATE_BLE); a failure ends the scan with an empty result.
 */
class AssociationCallback(private val feature: BluetoothSystemFeature) : CompanionDeviceManager.Callback() {

    @Deprecated("Deprecated in API 33")
    override fun onDeviceFound(chooserLauncher: IntentSender) {
        feature.activity.startIntentSenderForResult(chooserLauncher, 193501, null, 0, 0, 0)
    }

    override fun onFailure(error: CharSequence?) {
        feature.cancelScanning()
        feature.notifyEngine()
    }
}
