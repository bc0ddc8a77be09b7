package com.ixtenix.logger.logback

import androidx.annotation.Keep
import k.a.a.a.e.a_2
import k.a.a.a.k.c
import k.a.a.b.b

@Keep
class LogbackLogAppender : b<c>() {

    var logAppender: LogAppender? = null

    var encoder: a_2<c>? = null

    /**
     * Events are dropped without error while logAppender is still null.
     */
    override fun append(event: c) {
        logAppender?.appendLoggingEvent(event)
    }

}
