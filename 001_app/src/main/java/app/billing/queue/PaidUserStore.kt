/*
 * Read access to the paid-user state plus registration of paid-user change listeners.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.Billing

interface PaidUserStore {

    fun removeListener(listener: Billing.PaidUserChangedListener)

    fun addListener(listener: Billing.PaidUserChangedListener)

    fun isPaid(): Boolean
}
