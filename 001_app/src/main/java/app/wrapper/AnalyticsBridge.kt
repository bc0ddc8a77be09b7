/*
 * Declares an AnalyticsService built from an EventSink, with no body of its own.
 */
package app.wrapper

import app.analytics.dispatch.EventSink
import app.compliance.analytics.AnalyticsService

class AnalyticsBridge(analytics: EventSink) : AnalyticsService
