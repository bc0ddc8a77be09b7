package com.ixtenix.logger.logback

import androidx.annotation.Keep
import ch.qos.logback.core.encoder.Encoder as a_2
import ch.qos.logback.classic.spi.ILoggingEvent as c
import ch.qos.logback.core.AppenderBase as b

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
