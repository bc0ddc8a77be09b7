/*
 * Groups the activity and ConfigApi given at construction with two feature slots, vibrate and
 * Bluetooth.
 */
package app.systemfeature;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature;
import com.ixtenix.system.feature.vibrate.VibrateSystemFeature;

import app.systemfeature.config.ConfigApi;

public class SystemFeatureHolder {

    public final FragmentActivity activity;
    public final ConfigApi host;
    /**
     * Both feature fields are mutable and start null, since the constructor does not set them.
     */
    public VibrateSystemFeature vibrateFeature;
    public BluetoothSystemFeature bluetoothFeature;

    public SystemFeatureHolder(FragmentActivity activity, ConfigApi configApi) {
        this.activity = activity;
        this.host = configApi;
    }
}
