/*
 * Wraps vendor details as string pairs, with an empty map by default.
 */
package app.compliance.model

data class VendorInfo(val infoMap: Map<String, String> = emptyMap())
