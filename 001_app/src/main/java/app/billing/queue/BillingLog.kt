package app.billing.queue

import app.sdk.modules.billing.core.billingMarker
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.Marker

object BillingLog {

    /**
     * Created once, on first access to BillingLog, and shared by all callers.
     */
    val logger: Logger = LoggerFactory.getLogger("Billing")

    /** The marker of every billing log line. */
    val marker: Marker = billingMarker
}
