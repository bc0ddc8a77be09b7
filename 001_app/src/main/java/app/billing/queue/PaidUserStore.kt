package app.billing.queue

import com.ixtenix.felis.billing.api.Billing

/**
 * Paid-user state, plus registration of listeners for it.
 */
interface PaidUserStore {

    fun removeListener(listener: Billing.PaidUserListener)

    fun addListener(listener: Billing.PaidUserListener)

    fun isPaid(): Boolean
}
