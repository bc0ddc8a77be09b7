/*
 * Remote config section holding the list of URLs for connectivity tests.
 */
package app.remoteconfig.model

data class ConnectivityTest(
        val urls: List<String>
)
