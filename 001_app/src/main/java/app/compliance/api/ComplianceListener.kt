/*
 * Callback for compliance state changes, annotated to run on the main thread.
 */
package app.compliance.api

import androidx.annotation.MainThread

interface ComplianceListener {
    @MainThread
    fun onComplianceUpdated()
}
