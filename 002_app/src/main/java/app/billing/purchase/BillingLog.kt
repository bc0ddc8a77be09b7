package app.billing.purchase

import org.slf4j.MarkerFactory as f_2

/**
 * Package-wide value, visible only inside this module because it is internal.
 */
internal val logger = f_2.getMarker("Billing")
