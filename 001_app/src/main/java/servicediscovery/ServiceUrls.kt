/*
 * Built-in fallback hosts in try order: app entries are base URLs, and event entries are full
 * endpoint URLs.
 */
package servicediscovery

internal object ServiceUrls{

    val APP_HOSTS =  listOf(
        "https://apps.vendor.example",  // default host
        "https://apps2.vendor.example" // fallback host
    )

    /**
     * Used when the default locale language starts with zh, and it leads with its own host before
     * the global ones.
     */
    val APP_HOSTS_CHINA =  listOf(
        "https://apps2.vendor-cn.example",  // default host
        "https://apps2.vendor.example", // fallback host
        "https://apps.vendor.example" // fallback host
    )

    val EVENT_HOSTS = listOf(
        "https://events-api.vendor.example/rest/data/v3/events",
        "https://events-api-ak.vendor.example/rest/data/v3/events",
    )

    val EVENT_HOSTS_CHINA = listOf(
        "https://events-api-ak.vendor-cn.example/rest/data/v3/events",
        "https://events-api-ak.vendor.example/rest/data/v3/events",
        "https://events-api.vendor.example/rest/data/v3/events",
    )
}
