/*
 * Debug section whose only field is an optional string that defaults to null.
 */
package app.remoteconfig.model

data class DebugInfo(
        val isOverriddenGrid: String? = null
)
