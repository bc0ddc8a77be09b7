/*
 * Named expiry choices with display labels; Off uses -1 seconds.
 */
package navidad.debugprefs

enum class ExpiryPreset(val label: String, val seconds: Long) {
    EXPIRY_OFF("Off", -1L),
    EXPIRY_0S("10s", 10L),
    EXPIRY_1M("1m", 60L),
    EXPIRY_10M("10m", 600L)
}
