/*
 * Callback for consent changes; the annotation requires it to be invoked on the main thread.
 */
package f.l.a.api

import androidx.annotation.MainThread

interface ComplianceListener {
    @MainThread
    fun onConsentChanged()
}
