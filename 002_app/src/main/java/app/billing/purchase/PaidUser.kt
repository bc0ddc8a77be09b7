/*
 * Read access to the paid-user flag, plus registration of listeners for changes to it.
 */
package app.billing.purchase

import com.ixtenix.felis.billing.api.Billing

interface PaidUser {

    fun removeListener(listener: Billing.PaidUserChangedListener)

    fun addListener(listener: Billing.PaidUserChangedListener)

    fun isPaid(): Boolean
}
