package com.ixtenix.logger.logback

import androidx.annotation.Keep
import ch.qos.logback.classic.spi.ILoggingEvent as c

@Keep
interface LogAppender {

    fun appendLoggingEvent(event: c)

}
