package com.ixtenix.logger.logback

import androidx.annotation.Keep
import ch.qos.logback.classic.spi.ILoggingEvent

/**
 * Interface that needs to be implemented to redirect logs.
 */
@Keep
public interface LogAppender {
    /**
     * Receives each event that LogbackLogAppender.append is given, unchanged.
     */
    public fun appendLoggingEvent(eventObject: ILoggingEvent)
}
