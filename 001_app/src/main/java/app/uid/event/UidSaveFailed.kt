package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

/**
 * Internal-only event carrying the UID whose save threw the exception.
 */
class UidSaveFailed(
    uid: String,
    exception: Throwable
) : AnalyticsEvent("uid", "save-failed", isInternalOnly = true, errorMessage = exception.stackTraceOf(), value1 = uid)
