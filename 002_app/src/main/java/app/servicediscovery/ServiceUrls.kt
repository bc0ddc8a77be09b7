/*
 * Built-in fallback lists, tried after any remote hosts: bare app base URLs, and full event
 * endpoint URLs that include the path.
 */
package app.servicediscovery

internal object ServiceUrls {
    val appHosts = listOf("https://apps.studio.example", "https://apps2.studio.example")
    /**
     * The Chinese-locale lists put the -cn host first and keep the global hosts as later
     * fallbacks.
     */
    val appHostsChina =
        listOf("https://apps2.studio-cn.example", "https://apps2.studio.example", "https://apps.studio.example")
    val eventsHosts = listOf(
        "https://events-api.studio.example/rest/data/v3/events",
        "https://events-api-ak.studio.example/rest/data/v3/events"
    )
    val eventsHostsChina = listOf(
        "https://events-api-ak.studio-cn.example/rest/data/v3/events",
        "https://events-api-ak.studio.example/rest/data/v3/events",
        "https://events-api.studio.example/rest/data/v3/events"
    )
}
