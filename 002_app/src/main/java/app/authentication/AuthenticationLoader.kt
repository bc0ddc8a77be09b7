/*
 * Finds Authentication implementations through ServiceLoader, calls load(context) on each as it is
 * found, and returns the single one, or null when none is registered.
 */
package app.authentication

import android.content.Context
import com.ixtenix.felis.authentication.Authentication
import java.util.ServiceLoader

object AuthenticationLoader {

    fun loadAuthentication(context: Context): Authentication? {
        val loader = ServiceLoader.load(Authentication::class.java, Authentication::class.java.classLoader).iterator()

        val all = mutableListOf<Authentication>()
        while (loader.hasNext()) {
            val authentication = loader.next()
            authentication.load(context)
            all += authentication
        }
        // Runs after every implementation has been loaded; two or more throw
        // IllegalStateException.
        check(all.size <= 1) { "Multiple implementations available when expecting only one for: '${Authentication::class.java}'" }

        return all.singleOrNull()
    }
}
