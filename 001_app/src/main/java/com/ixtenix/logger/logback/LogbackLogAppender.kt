/*
 * Logback appender that forwards every event it receives to whatever LogAppender is assigned, and
 * drops events while none is set.
 */
package com.ixtenix.logger.logback

import androidx.annotation.Keep
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.AppenderBase

@Keep
class LogbackLogAppender : AppenderBase<ILoggingEvent>() {
    var encoder: PatternLayoutEncoder? = null
    var logAppender: LogAppender? = null

    override fun append(eventObject: ILoggingEvent) {
        logAppender?.appendLoggingEvent(eventObject)
    }
}
