/*
 * Runs a Bluetooth LE device pick for the engine. startScanning checks support, asks the user to
 * turn Bluetooth on if needed, then starts a companion-device association filtered by an optional
 * name pattern. Both the enable answer and the chosen device return as EventBus activity-result
 * events handled in onEvent. Each outcome ends in notifyEngine, which sends a JSON array of zero
 * or one device. scanInProgress and scanCanceled are shared by the timeout, onPause and result
 * paths, and registration waits for AppState.whenReady.
 */
package com.ixtenix.system.feature.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.companion.AssociationRequest
import android.companion.BluetoothLeDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.EngineHelper
import com.ixtenix.system.feature.SystemFeature
import app.util2.AppState
import app.util2.DebugLog
import app.feature.bluetooth.BluetoothDeviceInfo
import app.feature.bluetooth.CacheResult
import app.feature.bluetooth.ScanResultCallback
import com.braletor.engine_common.event.ActivityResult
import com.braletor.engine_common.event.EventBus
import com.braletor.engine_common.event.EventListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

class BluetoothSystemFeature(var activity: FragmentActivity, var bluetoothScanningResultCallback: ScanResultCallback) :
    SystemFeature, EventListener, DefaultLifecycleObserver {

    /**
     * Pending answer to the enable-Bluetooth prompt; onEvent completes it and then clears it to
     * null.
     */
    private var bluetoothEnableResult: CompletableDeferred<Boolean>? = null
    /**
     * Null when the device has no Bluetooth adapter, which makes isSupported return false and
     * ensureBluetoothEnabled return false.
     */
    private val bluetoothAdapter: BluetoothAdapter? =
        if (VERSION.SDK_INT >= VERSION_CODES.S) {
            activity.getSystemService(Context.BLUETOOTH_SERVICE).let { it as BluetoothManager }.adapter
        } else {
            BluetoothAdapter.getDefaultAdapter()
        }
    private var scanInProgress = false
    /**
     * Set by cancelScanning and reset at the start of each scanForDevices call.
     */
    private var scanCanceled = false

    /**
     * Used only for the scan timeout, so removeCallbacksAndMessages(null) clears exactly that
     * pending timeout.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }


    init {
        AppState.whenReady {
            register()
        }
    }

    private fun register() {
        EventBus.getInstance().addListener(EVENT_ACTIVITY_RESULT, this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Suspends until onEvent completes the deferred under REQ_ENABLE_BLUETOOTH; if that result
     * never arrives, the coroutine stays suspended until lifecycleScope is canceled.
     */
    private suspend fun ensureBluetoothEnabled(): Boolean {
        val adapter = bluetoothAdapter ?: return false
        if (!adapter.isEnabled) {
            bluetoothEnableResult = CompletableDeferred()
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            activity.startActivityForResult(intent, REQ_ENABLE_BLUETOOTH)
            return bluetoothEnableResult!!.await()
        }
        return true
    }

    /**
     * The name is compiled as a regular expression, so characters such as '.' act as pattern
     * syntax; null applies no name filter.
     */
    private fun scanForDevices(name: String?) {
        DebugLog.log(TAG, "scanForDevices")
        scanCanceled = false
        if (!scanInProgress) {
            scanInProgress = true
            val deviceManager =
                activity.getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager
            val deviceFilter = BluetoothLeDeviceFilter.Builder()
                .setNamePattern(if (name != null) Pattern.compile(name) else null)
                .build()
            val pairingRequest = AssociationRequest.Builder()
                .addDeviceFilter(deviceFilter)
                .build()
            // The user's pick is read back in onEvent under REQ_SELECT_DEVICE.
            deviceManager.associate(
                pairingRequest,
                CacheResult(this),
                null
            )
        } else {
            DebugLog.log(TAG, "scan already in progress")
        }
        // The timer restarts even when a scan is already live, so a repeated call gives a fresh
        // 10-second wait.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ onScanTimeout() }, SCAN_TIMEOUT_MILLISECONDS)
    }

    /**
     * Fires 10 seconds after the last scanForDevices call and reports an empty result only for a
     * live, uncanceled scan.
     */
    private fun onScanTimeout() {
        DebugLog.log(TAG, "scan timeout ${SCAN_TIMEOUT_MILLISECONDS / 1000}s - scanInProgress:$scanInProgress - scanCanceled:$scanCanceled")
        if (scanInProgress && !scanCanceled) {
            cancelScanning()
            notifyEngine(null)
        }
    }

    /**
     * A device becomes a one-element array of {"name","address"}; null gives "[]", and runCatching
     * swallows any JSON error, leaving the array empty.
     */
    private fun deviceToJson(device: BluetoothDeviceInfo?): String {
        return JSONArray().apply {
            runCatching {
                device?.let {
                    JSONObject().apply {
                        put("name", it.name)
                        put("address", it.address)
                    }
                }?.let {
                    put(it)
                }
            }
        }.toString()
    }

    /**
     * Assumes the callback passed to the constructor is an EngineHelper, otherwise the cast
     * throws.
     */
    fun notifyEngine(device: BluetoothDeviceInfo?) {
        DebugLog.log(TAG, "notifyEngine: ${deviceToJson(device)}")
        (bluetoothScanningResultCallback as EngineHelper).messenger.send("GameBud", "_OnBluetoothScanComplete", deviceToJson(device))
    }

    /**
     * This only updates flags and does not stop the association request. The flag keeps
     * onScanTimeout and onPause from sending an empty result.
     */
    fun cancelScanning() {
        DebugLog.log(TAG, "cancelScanning")
        // Does nothing when no scan is live, so scanCanceled keeps its previous value.
        if (scanInProgress) {
            scanCanceled = true
            scanInProgress = false
        }
    }

    /**
     * Requires API 26, a present adapter, and both the BLE and companion-device-setup system
     * features.
     */
    override fun isSupported() = bluetoothAdapter != null &&
            VERSION.SDK_INT >= VERSION_CODES.O &&
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) &&
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP)

    override fun onEvent(id: Int, data: Any?) {
        if (id != EVENT_ACTIVITY_RESULT) return

        // Throws ClassCastException if the event data is not an ActivityResult.
        data as ActivityResult
        val requestCode = data.requestCode
        val resultCode = data.resultCode
        val resultData = data.data

        when (requestCode) {
            REQ_ENABLE_BLUETOOTH -> {
                // Resumes ensureBluetoothEnabled with true only for RESULT_OK.
                bluetoothEnableResult?.complete(resultCode == Activity.RESULT_OK)
                bluetoothEnableResult = null
            }

            REQ_SELECT_DEVICE -> {
                // A non-OK result, missing extra or missing device all yield null, which the
                // engine receives as "[]".
                val deviceToPair: BluetoothDeviceInfo? = if (resultCode == Activity.RESULT_OK) {
                    resultData?.getParcelableExtra<ScanResult>(CompanionDeviceManager.EXTRA_DEVICE)
                        ?.device
                        ?.let { device ->
                            BluetoothDeviceInfo(name = device.name, address = device.address)
                        }
                } else {
                    null
                }
                DebugLog.log(TAG, "onActivityResult - device: ${deviceToPair?.name}")
                // Drops the pending timeout so it cannot follow this result with a second, empty
                // one.
                mainHandler.removeCallbacksAndMessages(null)
                scanInProgress = false
                notifyEngine(deviceToPair)
            }
        }
    }

    /**
     * Observes the process lifecycle, so this runs when the whole app moves to the background.
     */
    override fun onPause(owner: LifecycleOwner) {
        // when we receive an activity lifecycle pause - no scan result
        // cancel scan but signal failure
        DebugLog.log(TAG, "onPause - scanInProgress:$scanInProgress - scanCanceled:$scanCanceled")
        if (scanInProgress && !scanCanceled) {
            cancelScanning()
            notifyEngine(null)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun startScanning(name: String?) {
        DebugLog.log(TAG, "startScanning")

        if (!isSupported()) {
            notifyEngine(null)
            return
        }

        // Runs on the main thread, where the flags and mainHandler are also used by the timeout
        // and event paths.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (!ensureBluetoothEnabled()) {
                DebugLog.log(TAG, "bluetooth turn on rejected")
                notifyEngine(null)
                return@launch
            }

            scanForDevices(name)
        }
    }

    companion object {
        private const val TAG = "BluetoothSystemFeature"
        /**
         * Event id shared with the EventBus sender of activity results.
         */
        private const val EVENT_ACTIVITY_RESULT = -9
        private const val REQ_ENABLE_BLUETOOTH = 980135
        private const val REQ_SELECT_DEVICE = 193501

        /**
         * Ten seconds; the timeout log divides it by 1000 to print seconds.
         */
        private const val SCAN_TIMEOUT_MILLISECONDS = 10_000L
    }

}
