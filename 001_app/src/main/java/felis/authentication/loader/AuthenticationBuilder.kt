package felis.authentication.loader

import android.content.Context
import com.ixtenix.felis.authentication.Authentication

/**
 * Builds the sign-in implementation that is registered for the context (null when none is).
 */
class AuthenticationBuilder(private val context: Context) {
    fun build(): Authentication? = AuthenticationLoader.loadAuthentication(context)
}
