/*
 * Holds a list of URL strings for the connectivity test section.
 */
package app.remote.config.model

data class ConnectivityTest(val urls: List<String>)
