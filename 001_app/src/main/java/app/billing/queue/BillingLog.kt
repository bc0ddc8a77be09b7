package app.billing.queue

object BillingLog {

    /**
     * Created once, on first access to BillingLog, and shared by all callers.
     */
    val logger: p.b.e = p.b.f_2.a("Billing")
}
