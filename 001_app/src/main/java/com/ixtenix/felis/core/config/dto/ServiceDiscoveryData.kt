package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/**
 * The config's service discovery list (sDL): app hosts, event hosts and base URLs, each in the
 * order they are tried.
 */
@JsonClass(generateAdapter = true)
data class ServiceDiscoveryData(
    val primary: List<String>? = null,
    val secondary: List<String>? = null,
    val tertiary: List<String>? = null,
)
