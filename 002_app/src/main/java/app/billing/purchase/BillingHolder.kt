/*
 * An empty internal class with no members, visible only inside its module.
 */
package app.billing.purchase

internal class BillingHolder
