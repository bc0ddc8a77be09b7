/*
 * Pairs a required identifier (key id) with an optional build name (key b).
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class InstalledAppData(

  @Json(name = "id")
  public val id: String,

  @Json(name = "b")
  public val buildName: String?
)
