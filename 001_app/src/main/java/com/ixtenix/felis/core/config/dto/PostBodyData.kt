/*
 * Groups a required InstalledAppData list and AppData value with nullable PushStateData and
 * PostUserData for Moshi.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostBodyData(
    @Json(name = "iAs")
    val installedApps: List<InstalledAppData>,
    @Json(name = "gPS")
    val pushState: PushStateData?,
    @Json(name = "uD")
    val userData: PostUserData?,
    @Json(name = "aGD")
    val appData: AppData)
