package app.navigation.host

import android.content.Context
import android.net.Uri
import app.navigation.NavigationTarget

/**
 * Turns a navigation target into the deep link that the navigation graph matches: the target's
 * URL string resource with its params as query parameters, or the deep link itself.
 */
class DeepLinkResolver(context: Context?) {

    private val context: Context = requireNotNull(context)

    fun buildUrl(target: NavigationTarget): String {
        if (target is NavigationTarget.DeepLinkTarget) {
            return target.deepLink
        }
        val builder = Uri.parse(context.getString(target.destinationId)).buildUpon()
        target.params?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}
