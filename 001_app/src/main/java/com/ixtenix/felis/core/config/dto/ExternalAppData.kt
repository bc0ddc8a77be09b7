/*
 * Holds one required string identifier, read from and written to key id.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ExternalAppData(

  @Json(name = "id")
  public val id: String
)
