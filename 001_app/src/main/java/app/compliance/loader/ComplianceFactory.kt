/*
 * Builds a Compliance from an Android context and two services; the nullable return type lets an
 * implementation report that none is available.
 */
package app.compliance.loader

import android.content.Context
import app.compliance.analytics.AnalyticsService
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.service.networking.NetworkingService

interface ComplianceFactory {
    fun create(context: Context, analyticsService: AnalyticsService, networkingService: NetworkingService): Compliance?
}
