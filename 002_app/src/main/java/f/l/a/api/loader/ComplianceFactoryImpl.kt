/*
 * Builds a Compliance by reflectively constructing a controller class with the context and both
 * services, and falls back to the no-op ComplianceImpl. runCatching catches any throwable from the
 * class lookup, the constructor lookup, the construction or the cast. It logs one warning and
 * substitutes the stub, so create never returns null.
 */
package f.l.a.api.loader

import android.content.Context
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.service.networking.NetworkingService
import f.l.a.api.net.analytics.AnalyticsService
import f.l.a.impl.ComplianceImpl
import org.slf4j.LoggerFactory

class ComplianceFactoryImpl : ComplianceFactory {

    private val logger = LoggerFactory.getLogger("O7Compliance")

    override fun create(context: Context,
                        analyticsService: AnalyticsService,
                        networkingService: NetworkingService): Compliance = runCatching {
        loadComplianceImpl(context, analyticsService, networkingService)
    }
        .onFailure { logger.warn("Compliance implementation not found, fallback to stub implementation") }
        .getOrDefault(ComplianceImpl())
}

// Instantiates the full implementation reflectively; throws if it is not on the classpath.
private fun loadComplianceImpl(context: Context,
                               analyticsService: AnalyticsService,
                               networkingService: NetworkingService): Compliance {
    // getConstructor needs a public constructor with exactly these three parameter types in this
    // order, otherwise it throws NoSuchMethodException.
    val constructor = Class.forName("com.ixtenix.compliance.core.ComplianceController")
            .getConstructor(Context::class.java, AnalyticsService::class.java, NetworkingService::class.java)
    val instance: Any = constructor.newInstance(context, analyticsService, networkingService)
    return instance as Compliance
}
