package app.platform.info

object InstalledAppFilters {
    val appPrefixes = listOf("com.ixtenix", "com.hyperdotstudios", "com.playvalley")

    /**
     * The same prefixes plus "bradedex", used when queryInstalledApps is called withBradedex.
     */
    val appPrefixesWithBradedex = listOf("com.ixtenix", "com.hyperdotstudios", "com.playvalley", "bradedex")
}
