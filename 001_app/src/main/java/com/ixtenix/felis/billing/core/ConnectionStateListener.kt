/*
 * Listener that load attaches to the billing connection; it logs each connection state change and
 * does nothing else.
 */
package com.ixtenix.felis.billing.core

import app.billing.queue.BillingConnector
import app.sdk.modules.billing.core.billingMarker
import app.billing.queue.BillingLog.logger

class ConnectionStateListener : BillingConnector.ConnectionListener {

    override fun onConnectionChanged(connected: Boolean) {
        logger.info(billingMarker, "Billing SDK connection state change, connected: $connected")
    }
}
