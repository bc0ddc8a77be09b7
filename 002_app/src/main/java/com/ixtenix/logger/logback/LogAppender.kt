package com.ixtenix.logger.logback

import androidx.annotation.Keep
import k.a.a.a.k.c

@Keep
interface LogAppender {

    fun appendLoggingEvent(event: c)

}
