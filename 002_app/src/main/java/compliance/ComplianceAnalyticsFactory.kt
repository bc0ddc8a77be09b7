/*
 * Internal `AnalyticsService` built from an `Analytics` instance that it does not store.
 */
package compliance

import app.analytics.Analytics
import f.l.a.api.net.analytics.AnalyticsService

internal class ComplianceAnalyticsFactory (
    analytics: Analytics
) : AnalyticsService {

}
