/*
 * Maps three version labels to string resources that are looked up by name at runtime, so a
 * missing resource shows "/" instead of failing. Each constant overrides resolveVersion with the
 * same call to the companion's private lookup, passing its own resourceName.
 */
package navidad.debugprefs

import android.content.Context

enum class InventoryVersion(val displayName: String, val resourceName: String) {
    INVENTORY_API_VERSION("Inventory API", "o7inventory_api_version") {
        override fun resolveVersion(context: Context): String = getResource(context, resourceName)
    },
    INVENTORY_VERSION("Inventory", "o7inventory_implementation_version") {
        override fun resolveVersion(context: Context): String = getResource(context, resourceName)
    },
    RENDERER_VERSION("Renderer", "o7inventory_renderer_version") {
        override fun resolveVersion(context: Context): String = getResource(context, resourceName)
    };

    /**
     * Nothing is cached, so each call repeats the resource lookup.
     */
    abstract fun resolveVersion(context: Context): String

    companion object ResourceLookup {
        private fun getResource(context: Context, name: String): String {
            // Resolve the string resource id by name within the app's package.
            val resId = context.resources.getIdentifier(name, "string", context.packageName)

            // getIdentifier yields 0 when no such resource exists; fall back to "/".
            return if (resId > 0) context.getString(resId) else "/"
        }
    }
}
