package com.ixtenix.promo.news.ui

import android.os.Handler
import android.os.Looper

/**
 * Runs an action on the UI thread once the condition lets it, checking again every
 * [RETRY_MILLIS] for at most [MAX_TRIES] times.
 */
class DeferredAction(private val mayRun: () -> Boolean) {
    var action: Runnable? = null

    private val handler = Handler(Looper.getMainLooper())
    private var tries = 0

    fun schedule() {
        tries = 0
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(::attempt, RETRY_MILLIS)
    }

    private fun attempt() {
        val pending = action ?: return
        if (mayRun()) {
            action = null
            pending.run()
        } else if (++tries < MAX_TRIES) {
            handler.postDelayed(::attempt, RETRY_MILLIS)
        }
    }

    companion object {
        const val RETRY_MILLIS = 500L
        const val MAX_TRIES = 20
    }
}
