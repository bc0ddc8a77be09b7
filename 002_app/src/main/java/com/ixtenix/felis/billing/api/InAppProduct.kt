package com.ixtenix.felis.billing.api

/**
 * A product that can be bought in the app. The type is also sent by ordinal (ConfirmationBackgroundWorker),
 * so constants are only added at the end.
 */
interface InAppProduct {
    val id: String
    val type: InAppProductType

    enum class InAppProductType {
        Consumable,
        NonConsumable,
        Subscription
    }
}
