/*
 * Holds an optional list of popup settings, read from key ps.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Ext(

  @Json(name = "ps")
  public val popupSettings: List<PopupSettings>? = null
)
