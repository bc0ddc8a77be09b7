/*
 * Holds an optional overriddenGrid string, which is null when not supplied.
 */
package app.remote.config.model

data class DebugInfo(
    val overriddenGrid: String? = null
) {
    override fun toString(): String = "DebugInfo(isOverriddenGrid=$overriddenGrid)"
}
