/*
 * Identifies an external app in the config by its package name.
 */
package app.remoteconfig.model

data class ExternalApp(
        val packageName: String
)
