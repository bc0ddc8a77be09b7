/*
 * Finds Billing implementations through ServiceLoader using Billing's own class loader, loads each
 * with the context, and returns the only one or null.
 */
package app.billing.loader

import android.content.Context
import com.ixtenix.felis.billing.api.Billing
import java.util.ServiceLoader

internal object BillingLoader {

    internal fun loadBilling(context: Context): Billing? {
        val loader = ServiceLoader.load(Billing::class.java, Billing::class.java.classLoader).iterator()

        val all = mutableListOf<Billing>()
        while (loader.hasNext()) {
            val billing = loader.next()
            billing.load(context)
            all += billing
        }
        // More than one registration throws IllegalStateException, after all were loaded.
        check(all.size <= 1) { "Multiple implementations available when expecting only one for: '${Billing::class.java}'" }

        return all.singleOrNull()
    }
}
