/*
 * Generic callback receiving either a purchase result value or an error.
 */
package app.billing.queue

interface PurchaseCallback<T> {

    fun onPurchase(value: T)

    fun onError(error: Throwable)
}
