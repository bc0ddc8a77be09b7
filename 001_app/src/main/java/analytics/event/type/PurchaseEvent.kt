package analytics.event.type

/**
 * Event for a purchase of a product at a price in a currency.
 */
class PurchaseEvent(val productId: String, val price: Double, val currency: String) : NamedEvent("", null)
