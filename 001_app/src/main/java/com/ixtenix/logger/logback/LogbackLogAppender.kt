package com.ixtenix.logger.logback

import androidx.annotation.Keep
import h.a.a.a.e.a
import h.a.a.a.k.f_2
import h.a.a.b.b

@Keep
class LogbackLogAppender : b<f_2>() {
    var encoder: a? = null
    var logAppender: LogAppender? = null

    /**
     * Events are dropped without error while logAppender is null.
     */
    override fun append(eventObject: f_2) {
        logAppender?.appendLoggingEvent(eventObject)
    }
}
