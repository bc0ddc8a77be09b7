/*
 * Holds a privacy policy banner's required identifier, title and link, under keys id, t and u.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class NativePrivacyPolicyBannerData(

  @Json(name = "id")
  public val id: String,

  @Json(name = "t")
  public val title: String,

  @Json(name = "u")
  public val url: String
)
