package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

/**
 * Product type in engine messages, sent as its ordinal ("t" in {@link Product}).
 */
@Keep
public enum ProductType {
    CONSUMABLE,
    NON_CONSUMABLE,
    SUBSCRIPTION
}
