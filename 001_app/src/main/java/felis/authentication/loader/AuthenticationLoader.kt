/*
 * Finds Authentication implementations through ServiceLoader and returns at most one.
 */
package felis.authentication.loader

import android.content.Context
import com.ixtenix.felis.authentication.Authentication
import java.util.ServiceLoader

object AuthenticationLoader {

    @JvmStatic
    fun loadAuthentication(context: Context): Authentication? {
        val serviceLoader = ServiceLoader.load(Authentication::class.java, Authentication::class.java.classLoader)
        val loadedServices = mutableListOf<Authentication>()
        val iterator = serviceLoader.iterator()
        while (iterator.hasNext()) {
            val service = iterator.next()
            // Each provider is loaded with the context before the count check. With two providers,
            // both run load and then check throws IllegalStateException.
            service.load(context)
            loadedServices += service
        }

        check(loadedServices.size <= 1) {
            "Multiple implementations available when expecting only one for: '${Authentication::class.java.name}'"
        }
        // Null when no provider is found.
        return loadedServices.firstOrNull()
    }
}
