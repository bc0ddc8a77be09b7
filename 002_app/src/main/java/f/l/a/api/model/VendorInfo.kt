/*
 * Wraps a string-to-string map of vendor details, empty by default.
 */
package f.l.a.api.model

data class VendorInfo(val infoMap: Map<String, String> = mapOf())
