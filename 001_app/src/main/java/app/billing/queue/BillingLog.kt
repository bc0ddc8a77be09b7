package app.billing.queue

object BillingLog {

    /**
     * Created once, on first access to BillingLog, and shared by all callers.
     */
    val logger: org.slf4j.Marker = org.slf4j.MarkerFactory.getMarker("Billing")
}
