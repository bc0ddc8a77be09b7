/*
 * Compliance implementation that grants nothing: it never reports ready, every check method
 * returns a failing result with no reason, and the data provider is disabled and returns null or a
 * fixed name. Listeners are kept in a plain list. showPreferenceCollector shows no UI and calls
 * them back at once, so callers still get an update signal. The lifecycle and setter methods do
 * nothing.
 */
package app.compliance.stub

import android.app.Activity
import app.advertising.AdvertisingIdInfo
import app.compliance.api.ComplianceListener
import app.compliance.model.AppContext
import app.compliance.model.ComplianceCheckResult
import app.compliance.model.ComplianceDataProvider
import app.compliance.model.SubjectContext
import app.compliance.model.VendorInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectData

open class StubCompliance : Compliance {
    override val complianceChecker: ComplianceChecker = StubComplianceChecker()
    override val dataProvider: ComplianceDataProvider = StubComplianceDataProvider()
     
    override fun setSubjectContext(subjectContext: SubjectContext) {
    }

    override  fun showPreferenceCollector(activity: Activity, appContext: AppContext, preferenceCollectorId: String) {
        // Iterating over a copy means a listener that adds or removes listeners during its
        // callback does not trigger a ConcurrentModificationException.
        listeners.toList().forEach { listener -> listener.onComplianceUpdated() }
    }

    /**
     * Constant false; initialize and setEnabled do not change it.
     */
    override  fun isReady() = false

    override  fun removeListener(listener: ComplianceListener) {
        listeners.remove(listener)
    }

    /**
     * Not synchronized, and duplicates are allowed: a listener added twice is notified twice, and
     * each remove drops only its first entry.
     */
    private val listeners: ArrayList<ComplianceListener> = ArrayList<ComplianceListener>()

    override  fun addListener(listener: ComplianceListener) {
        listeners.add(listener)
    }

    override  fun setEnabled(enabled: Boolean) {
    }

    override  fun initialize(activity: Activity, appContext: AppContext) {
    }

    override  fun onPause() {
    }

    override  fun onResume(activity: Activity) {
    }

    class StubComplianceChecker : ComplianceChecker {
        /**
         * Returns an empty info map for any vendorId.
         */
        override  fun getVendorInfo(vendorId: String) = VendorInfo()

        /**
         * Value false with failReason null; the checks below all return this same result.
         */
        override  fun checkAdvertising(id: String?) = ComplianceCheckResult(false)

        override  fun checkPersonalizedAdvertising(id: String?) = ComplianceCheckResult(false)

        override  fun checkAnalytics(id: String?) = ComplianceCheckResult(false)

        override  fun checkCrashReporting(id: String?) = ComplianceCheckResult(false)

        override  fun checkAgeLimit() = ComplianceCheckResult(false)

        override  fun checkDataCollection(id: String?) = ComplianceCheckResult(false)

        override  fun checkDataSharing(sourceVendorId: String) = ComplianceCheckResult(false)

        override  fun checkVendor(vendorId: String) = ComplianceCheckResult(false)

        override  fun checkCrossPromotion(id: String?) = ComplianceCheckResult(false)

        override  fun checkRemoteConfiguration(id: String?) = ComplianceCheckResult(false)
    }

    class StubComplianceDataProvider : ComplianceDataProvider {
        /**
         * Fixed false, which the outer setEnabled never changes.
         */
        override  val isEnabled: Boolean = false

        override suspend  fun fetchSubjectInfo(): AdvertisingIdInfo? {
            return null
        }

        override  fun getSubjectData(requester: SubjectData.Requester): SubjectData? {
            return null
        }

        override  fun getSubjectInfo(): AdvertisingIdInfo? {
            return null
        }

        override  fun getDataSourceName(): String {
            return "DEFAULT"
        }
    }
}
