package com.app.common.time

import android.os.SystemClock

/**
 * Milliseconds since boot, the clock the promo events stamp themselves with when built.
 */
fun getTimeStamp(): Long = SystemClock.elapsedRealtime()
