package app.remote.config.model

/**
 * Hosts from the config's service discovery list: app hosts (config and other app requests),
 * event hosts (analytics), base URLs, and the push provider the backend names.
 */
data class ConfigBaseUrls(
    val appHosts: List<String>?,
    val eventHosts: List<String>?,
    val baseUrls: List<String>?,
    val data: String?,
)
