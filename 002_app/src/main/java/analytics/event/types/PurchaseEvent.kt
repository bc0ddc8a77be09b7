/*
 * Carries product id, price and currency, with an empty name and null params.
 */
package analytics.event.types

class PurchaseEvent(
    val productId: String,
    val price: Double,
    val currency: String
) : NamedEvent("", null)
