/*
 * Declares the slf4j Marker named "Billing", visible throughout this module.
 */
package app.billing.purchase

import org.slf4j.MarkerFactory

internal val logger = MarkerFactory.getMarker("Billing")
