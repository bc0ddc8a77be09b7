/*
 * Declares an empty class with no members or behavior of its own.
 */
package app.billing.queue

class BillingMarker
