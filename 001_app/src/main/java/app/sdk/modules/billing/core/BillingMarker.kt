package app.sdk.modules.billing.core

import org.slf4j.Marker
import org.slf4j.MarkerFactory

/**
 * Marks every billing log line.
 */
val billingMarker: Marker = MarkerFactory.getMarker("Billing")
