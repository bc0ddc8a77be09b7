package com.ixtenix.logger.logback

import androidx.annotation.Keep
import ch.qos.logback.classic.encoder.PatternLayoutEncoder as a
import ch.qos.logback.classic.spi.ILoggingEvent as f_2
import ch.qos.logback.core.AppenderBase as b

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
