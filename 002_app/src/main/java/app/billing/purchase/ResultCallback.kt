/*
 * Generic callback with a success path carrying a T and an error path carrying a Throwable.
 */
package app.billing.purchase

internal interface ResultCallback<T> {

    fun onSuccess(result: T)

    fun onError(throwable: Throwable)
}
