/*
 * Creates a Compliance from a context and the analytics and networking services; the nullable
 * return type lets implementations return null.
 */
package f.l.a.api.loader

import android.content.Context
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.service.networking.NetworkingService
import f.l.a.api.net.analytics.AnalyticsService

interface ComplianceFactory {
    fun create(context: Context, analyticsService: AnalyticsService, networkingService: NetworkingService): Compliance?
}
