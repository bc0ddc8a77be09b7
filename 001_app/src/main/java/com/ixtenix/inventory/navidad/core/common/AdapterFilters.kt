package com.ixtenix.inventory.navidad.core.common

/**
 * The adapter filters an ad config can name in an adapter's filter list (by constant name).
 */
enum class AdapterFilters {
    CONNECTION_FILTER,
    CUSTOM_AGE_FILTER,
    HAS_CAP,
    HB_DATA_FILTER,
    IBA_FILTER,
    OPTOUT_FILTER,
    OVER_AGE_FILTER,
    SDK_STATE_FILTER,
    STORAGE_FILTER,
    TEST_SDK_FILTER,
    UNDER_AGE_FILTER,
    UNKNOWN_OR_UNDER_AGE_FILTER,
    USERDATA_FILTER,
}
