/*
 * Declares an internal exception that carries no message or cause.
 */
package app.billing.exception

internal class PurchaseException : Exception()
