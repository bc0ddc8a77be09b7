/*
 * Lets the user pick a Bluetooth LE device through the system companion-device chooser and reports
 * the outcome to the game engine as a JSON array. startScanning checks support, asks the user to
 * turn Bluetooth on if needed and waits for that answer from onEvent. Then scanForDevices opens an
 * association request and arms a 10-second timeout on a main-thread handler. The chosen device,
 * the timeout, the unsupported path and a refusal all end in notifyEngine, sending either one
 * device or an empty array. The scanInProgress and scanCanceled flags are shared by these paths
 * and by the process lifecycle callbacks, which hold the timeout while the app is paused.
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
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.version.LogUtil
import app.util2.AppState as MainThreadUtil
import com.braletor.engine_common.event.ActivityResult as ActivityResultEvent
import com.braletor.engine_common.event.EventBus as EventCenter
import com.braletor.engine_common.event.EventListener
import app.sdk.system.feature.bluetooth.AssociationCallback
import app.sdk.system.feature.bluetooth.BluetoothDeviceInfo
import app.sdk.system.feature.bluetooth.BluetoothScanResultCallback
import com.ixtenix.engine.EngineHelper
import com.ixtenix.system.feature.SystemFeature
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

class BluetoothSystemFeature(
    val activity: FragmentActivity,
    private val resultCallback: BluetoothScanResultCallback
) : SystemFeature, EventListener, DefaultLifecycleObserver {

    /**
     * Null when the device has no Bluetooth, which makes isSupported false and
     * ensureBluetoothEnabled return false.
     */
    private val bluetoothAdapter: BluetoothAdapter? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    } else {
        BluetoothAdapter.getDefaultAdapter()
    }
    /**
     * The handler only ever carries the scan timeout, which is why
     * removeCallbacksAndMessages(null) can be used to cancel it.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Created by ensureBluetoothEnabled and completed, then cleared, by onEvent when the enable
     * request result arrives.
     */
    private var pendingEnableResult: CompletableDeferred<Boolean>? = null
    private var scanInProgress: Boolean = false
    private var scanCanceled: Boolean = false

    init {
        // Lifecycle observers must be added on the main thread, so registration is posted there
        // whatever thread builds this object.
        MainThreadUtil.runOnUiThread {
            registerForEvents()
        }
    }

    private fun registerForEvents() {
        // -9: activity result event
        EventCenter.getInstance().addListener(-9, this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Suspends the caller until onEvent completes pendingEnableResult, yielding true only for
     * RESULT_OK.
     */
    private suspend fun ensureBluetoothEnabled(): Boolean {
        val adapter = bluetoothAdapter ?: return false
        if (adapter.isEnabled) return true

        pendingEnableResult = CompletableDeferred()
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(intent, REQUEST_CODE_ENABLE_BT)
        return pendingEnableResult!!.await()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun startScanning(namePattern: String?) {
        LogUtil.log(TAG, "startScanning")
        if (!isSupported()) {
            notifyEngine()
            return
        }
        // Runs on Main because onEvent, the handler and the flags are all used on the main thread,
        // and the coroutine is cancelled if the activity is destroyed while waiting.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val bluetoothTurnOn = ensureBluetoothEnabled()
            if (!bluetoothTurnOn) {
                LogUtil.log(TAG, "bluetooth turn on rejected")
                notifyEngine()
                return@launch
            }
            scanForDevices(namePattern)
        }
    }

    private fun scanForDevices(namePattern: String?) {
        LogUtil.log(TAG, "scanForDevices")
        // Clears any earlier cancel so that the timeout and onResume act on this scan.
        scanCanceled = false
        if (!scanInProgress) {
            scanInProgress = true
            val manager = activity.getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager
            val deviceFilter = BluetoothLeDeviceFilter.Builder()
                .setNamePattern(namePattern?.let { Pattern.compile(it) })
                .build()
            val pairingRequest = AssociationRequest.Builder()
                .addDeviceFilter(deviceFilter)
                .build()
            manager.associate(pairingRequest, AssociationCallback(this), null)
        } else {
            LogUtil.log(TAG, "scan already in progress")
        }
        // Drops any earlier timeout first, so only one 10-second timeout (TIME_OUT_MS = 10000) is
        // pending.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ onScanTimeout() }, TIME_OUT_MS)
    }

    private fun onScanTimeout() {
        LogUtil.log(TAG, "scan timeout 10s - scanInProgress:$scanInProgress - scanCanceled:$scanCanceled")
        // Reports an empty result only if the scan is active and has not been cancelled. After
        // cancelScanning, the timeout sends nothing.
        if (scanInProgress && !scanCanceled) {
            // Clears scanInProgress before notifying, so the empty result is sent once.
            cancelScanning()
            notifyEngine()
        }
    }

    /**
     * One device gives a one-element array such as [{"name":N,"address":A}], and null gives "[]".
     * A JSON error is swallowed by runCatching, and the array built so far is returned.
     */
    fun buildScanResultJson(deviceInfo: BluetoothDeviceInfo?): String {
        val scanResultJsonArray = JSONArray()
        runCatching {
            if (deviceInfo != null) {
                val deviceInfoJson = JSONObject()
                deviceInfoJson.put("name", deviceInfo.name)
                deviceInfoJson.put("address", deviceInfo.address)
                scanResultJsonArray.put(deviceInfoJson)
            }
        }
        return scanResultJsonArray.toString()
    }

    fun notifyEngine(deviceInfo: BluetoothDeviceInfo? = null) {
        // resultCallback must be an EngineHelper or this cast throws ClassCastException. The JSON
        // string is built again for the message itself.
        LogUtil.log(TAG, "notifyEngine: " + buildScanResultJson(deviceInfo))
        (resultCallback as EngineHelper).messenger.sendMessage(
            "GameBud",
            "_OnBluetoothScanComplete",
            buildScanResultJson(deviceInfo)
        )
    }

    /**
     * Only updates flags. No call is made to stop the association request.
     */
    fun cancelScanning() {
        // When no scan is active this does nothing, and scanCanceled stays as it was.
        LogUtil.log(TAG, "cancelScanning")
        if (scanInProgress) {
            scanCanceled = true
            scanInProgress = false
        }
    }

    override fun isSupported(): Boolean {
        // Companion device setup needs API 26 (O) and both system features, so every condition
        // must hold.
        return bluetoothAdapter != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP)
    }

    companion object {
        /**
         * Both request codes must match the cases in onEvent, or results are ignored.
         */
        private const val REQUEST_CODE_ENABLE_BT = 980135
        private const val REQUEST_CODE_ASSOCIATE_BLE = 193501
        private const val TIME_OUT_MS = 10000L
        private const val TAG = "BluetoothSystemFeature"
    }

    /**
     * Event -9 must carry an ActivityResultEvent, because the cast throws on anything else, and
     * unknown request codes are ignored.
     */
    override fun onEvent(`object`: Int, data: Any?) {
        if (`object` == -9) {
            val activityResultData = data as ActivityResultEvent

            val resultCode = activityResultData.resultCode
            val resultData = activityResultData.data
            val requestCode = activityResultData.requestCode
            when (requestCode) {
                REQUEST_CODE_ENABLE_BT -> {
                    // A refusal or cancel completes with false, which resumes
                    // ensureBluetoothEnabled and leads to an empty result.
                    pendingEnableResult?.complete(Activity.RESULT_OK == resultCode)
                    pendingEnableResult = null
                }
                REQUEST_CODE_ASSOCIATE_BLE -> {
                    val deviceInfo = if (Activity.RESULT_OK == resultCode) {
                        // With an LE device filter, the chooser returns the selection as a
                        // ScanResult, and the device is read from it.
                        val scanResult = resultData?.getParcelableExtra<ScanResult>(CompanionDeviceManager.EXTRA_DEVICE)
                        val device = scanResult?.device
                        if (device != null) BluetoothDeviceInfo(device.name, device.address) else null
                    } else {
                        null
                    }

                    LogUtil.log(TAG, "onActivityResult - device: ${deviceInfo?.name}")
                    // Removing the pending timeout keeps a second, empty result from following
                    // this one.
                    handler.removeCallbacksAndMessages(null)
                    scanInProgress = false
                    notifyEngine(deviceInfo)
                }
            }
        }
    }

    /**
     * The process lifecycle also pauses while the system device chooser is shown over the app, and
     * the user's choice arrives after that. An active scan's timeout is therefore held while paused
     * and started again on resume, so the engine is not left waiting.
     */
    override fun onPause(owner: LifecycleOwner) {
        // After a cancel, or with no scan active, the handler is left untouched.
        LogUtil.log(TAG, "onPause - scanInProgress:$scanInProgress - scanCanceled:$scanCanceled")
        if (scanInProgress && !scanCanceled) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (scanInProgress && !scanCanceled) {
            // Posts a fresh full 10 seconds, not the time left. Paused at 7 s, the timeout then
            // fires 10 s after resume rather than 3 s.
            handler.postDelayed({ onScanTimeout() }, TIME_OUT_MS)
        }
    }

}
