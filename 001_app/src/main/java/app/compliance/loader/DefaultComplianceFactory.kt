/*
 * Builds a Compliance by loading a controller class by name through reflection and calling its
 * constructor that takes a context, an analytics service and a networking service. If loading,
 * constructor lookup, construction or the cast fails, it logs a warning and returns a
 * ComplianceImpl instead.
 */
package app.compliance.loader

import android.content.Context
import app.compliance.analytics.AnalyticsService
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.service.networking.NetworkingService
import f.l.a.impl.ComplianceImpl

internal class DefaultComplianceFactory : ComplianceFactory {
    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("O7Compliance")

    override fun create(
        context: Context,
        analyticsService: AnalyticsService,
        networkingService: NetworkingService,
    ): Compliance? {
        // getOrDefault takes an already evaluated argument, so a ComplianceImpl is constructed on
        // every call, even when reflection succeeds.
        val compliance = runCatching {
            (Class.forName("com.ixtenix.compliance.core.ComplianceController")
                .getConstructor(Context::class.java, AnalyticsService::class.java, NetworkingService::class.java)
                .newInstance(context, analyticsService, networkingService) as Compliance)
        }.onFailure {
            logger.warn("Compliance implementation not found, fallback to stub implementation")
        }
        // Any failure yields a new ComplianceImpl, so this never returns null.
        return compliance.getOrDefault(ComplianceImpl())
    }
}
