package com.ixtenix.inventory.navidad.core.common

/**
 * The adapter filters an ad config can name in an adapter's filter list (matched by constant
 * name). AdapterListBuilder builds each filter by ordinal, so the order is fixed.
 */
enum class AdapterFilters(val filterId: String, private val beConfigurable: Boolean = true) {
    IBA_FILTER("iba"),
    SDK_STATE_FILTER("sdk-state", false),
    CONNECTION_FILTER("connection"),
    STORAGE_FILTER("storage"),
    OPTOUT_FILTER("opt-out"),
    HAS_CAP("has-cap"),
    USERDATA_FILTER("user-data"),
    UNDER_AGE_FILTER("under-age"),
    OVER_AGE_FILTER("over-age"),
    UNKNOWN_OR_UNDER_AGE_FILTER("unknown-or-under-age"),
    CUSTOM_AGE_FILTER("custom-age"),
    HB_DATA_FILTER("hb-data"),
    TEST_SDK_FILTER("test-sdk"),
    ;

    /** Whether the ad config may name this filter; the SDK state filter is always added. */
    fun isBeConfigurable(): Boolean = beConfigurable
}
