/*
 * Reports vibration support by fetching the vibrator from the system service that fits the API
 * level and asking whether it has hardware.
 */
package com.ixtenix.system.feature.vibrate

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import com.ixtenix.system.feature.SystemFeature

/**
 * The vibration feature: supported when the device has a vibrator.
 */
class VibrateSystemFeature(private val context: Context) : SystemFeature {

    override fun isSupported(): Boolean {
        // VibratorManager exists from API 31 (S) on. Older releases fall back to the deprecated
        // single vibrator service.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        // A missing service or vibrator counts as unsupported rather than throwing.
        return vibrator?.hasVibrator() == true
    }
}
