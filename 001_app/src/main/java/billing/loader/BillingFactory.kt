package billing.loader

import android.content.Context
import com.ixtenix.felis.billing.api.Billing
import app.loader.Loadable
import java.util.ServiceLoader

object BillingFactory {
    // Loads the registered Billing implementations; at most one may be present.
    @JvmStatic
    fun create(context: Context): Billing? {
        val iterator = ServiceLoader.load(Billing::class.java, Billing::class.java.classLoader).iterator()
        val implementations = ArrayList<Loadable<Context>>()
        while (iterator.hasNext()) {
            // Every Billing is Loadable, so each one is loaded with the context.
            val implementation: Loadable<Context> = iterator.next()
            implementation.load(context)
            implementations.add(implementation)
        }
        // Each implementation has already run load before this check, so duplicates fail only
        // after all of them loaded.
        if (implementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${Billing::class.java.name}'"
            )
        }
        // Returns null when no implementation is registered.
        return implementations.firstOrNull() as Billing?
    }
}
