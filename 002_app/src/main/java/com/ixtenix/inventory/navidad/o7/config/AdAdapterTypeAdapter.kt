/*
 * Moshi adapter methods that map AdAdapterType to and from its systemName string; matching ignores
 * case, and null or unmatched text yields null.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdAdapterTypeAdapter {

    @FromJson
    fun fromJson(systemName: String?): AdAdapterType? {
        return AdAdapterType.fromString(systemName)
    }

    @ToJson
    fun toJson(adType: AdAdapterType?): String? {
        return adType?.systemName
    }

}
