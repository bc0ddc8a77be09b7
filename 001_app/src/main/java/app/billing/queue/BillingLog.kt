package app.billing.queue

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object BillingLog {

    /**
     * Created once, on first access to BillingLog, and shared by all callers.
     */
    val logger: Logger = LoggerFactory.getLogger("Billing")
}
