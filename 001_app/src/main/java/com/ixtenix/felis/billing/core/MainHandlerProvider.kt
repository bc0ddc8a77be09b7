/*
 * Initializer for the core's lazy handler, returning a Handler bound to the main looper.
 */
package com.ixtenix.felis.billing.core

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
