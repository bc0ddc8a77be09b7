/*
 * Declares a single callback that receives each Logback logging event.
 */
package com.ixtenix.logger.logback

import androidx.annotation.Keep
import ch.qos.logback.classic.spi.ILoggingEvent

@Keep
interface LogAppender {

    fun appendLoggingEvent(event: ILoggingEvent)

}
