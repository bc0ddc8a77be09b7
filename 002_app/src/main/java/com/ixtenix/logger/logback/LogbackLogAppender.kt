/*
 * Logback appender that forwards every event it is given to a pluggable LogAppender. Nothing
 * happens until logAppender is set.
 */
package com.ixtenix.logger.logback

import androidx.annotation.Keep
import ch.qos.logback.core.encoder.Encoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.AppenderBase

@Keep
class LogbackLogAppender : AppenderBase<ILoggingEvent>() {

    var logAppender: LogAppender? = null

    var encoder: Encoder<ILoggingEvent>? = null

    override fun append(event: ILoggingEvent) {
        // Events are dropped silently while logAppender is null, and the encoder is not used here.
        logAppender?.appendLoggingEvent(event)
    }

}
