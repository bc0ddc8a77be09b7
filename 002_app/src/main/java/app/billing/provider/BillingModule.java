/*
 * Module type with no members, passed into the billing component's constructor.
 */
package app.billing.provider;

public class BillingModule {}
