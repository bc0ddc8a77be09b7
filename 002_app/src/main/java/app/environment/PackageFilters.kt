/*
 * Package-name substrings for app filtering; the extended list adds one entry.
 */
package app.environment

object PackageFilters {
    val defaultFilters: List<String> = listOf(
        "com.ixtenix",
        "com.hyperdotstudios",
        "com.playvalley"
    )

    val extendedFilters: List<String> = listOf(
        "com.ixtenix",
        "com.hyperdotstudios",
        "com.playvalley",
        "bradedex"
    )
}
