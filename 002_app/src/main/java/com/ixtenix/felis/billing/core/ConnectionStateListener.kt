/*
 * Connection state listener passed to the service connector by BillingCore.load; it only writes
 * each connected-state change to the billing debug log.
 */
package com.ixtenix.felis.billing.core

import felis.logging.LoggerHolder

internal class LoggingConnectionStateListener : BillingServiceConnector.ConnectionStateListener {
    override fun onConnected(connected: Boolean) {
        LoggerHolder.getLogger()
            .debug(
                BillingLog.billingLogger,
                "Billing SDK connection state change, connected: $connected"
            )
    }
}
