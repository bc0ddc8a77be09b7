/*
 * Provides a fallback Compliance that keeps a list of consent listeners and otherwise answers
 * every query negatively. Registered listeners are notified only from collectPreferences, which
 * fires onConsentChanged on each of them without collecting anything. The nested stubs are created
 * once per instance, and the getters hand out those same objects. Every checker call returns a
 * result with value false and no fail reason. The data source reports no consent and null data.
 */
package f.l.a.impl

import android.app.Activity
import advertising.id.AdvertisingIdInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectData
import f.l.a.api.ComplianceListener
import f.l.a.api.model.AppContext
import f.l.a.api.model.ComplianceCheckResult
import f.l.a.api.model.SubjectContext
import f.l.a.api.model.SubjectDataSource
import f.l.a.api.model.VendorInfo

// No-op implementation used when the full compliance implementation is unavailable.
open class ComplianceImpl : Compliance {
    /**
     * Removes only the first matching entry; a listener that was never registered is ignored.
     */
    override fun unregisterCallback(callback: ComplianceListener) {
        listeners.remove(callback)
    }

    /**
     * Duplicates are allowed, so a listener registered twice is notified twice on each
     * collectPreferences call.
     */
    override fun registerCallback(callback: ComplianceListener) {
        listeners.add(callback)
    }

    override fun collectPreferences(activity: Activity,
                                    appContext: AppContext,
                                    preferenceCollectorId: String) {
        listeners.forEach {
            it.onConsentChanged()
        }
    }

    /**
     * Both lifecycle hooks do nothing here.
     */
    override fun onResume(activity: Activity) {}

    override fun onPause() {}

    /**
     * A plain list, so insertion order is the notification order.
     */
    private val listeners = mutableListOf<ComplianceListener>()

    override fun getConsentManager(): SubjectDataSource {
        return subjectDataSource
    }

    override fun getComplianceChecker(): ComplianceChecker {
        return complianceChecker
    }

    private val complianceChecker = ComplianceCheckerStub()

    private val subjectDataSource = SubjectDataSourceStub()

    /**
     * Reports consent as a definite false rather than an unknown null, returns null for every data
     * and state query, and uses a fixed source name.
     */
    class SubjectDataSourceStub : SubjectDataSource {
        override fun isConsentGiven(): Boolean? {
            return false
        }

        override suspend fun fetchSubjectData(): AdvertisingIdInfo? {
            return null
        }

        override fun getSourceName(): String {
            return "DEFAULT"
        }

        override fun getConsentState(): AdvertisingIdInfo? {
            return null
        }

        override fun getSubjectData(requester: SubjectData.ConsentState): SubjectData? {
            return null
        }

        // With no compliance implementation there is no regulation configuration.
        override fun getJurisdictionZone(): String = "NONE"
    }

    /**
     * Every check returns ComplianceCheckResult(false) with a null failReason, so callers cannot
     * tell which rule failed; getVendorInfo returns an empty map.
     */
    class ComplianceCheckerStub : ComplianceChecker {
        override fun checkVendorAgeLimit(vendorId: String?): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkComplianceAgeLimit(vendorId: String?): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkRemoteProtectedMode(vendorId: String?): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun getVendorInfo(vendorId: String): VendorInfo {
            return VendorInfo()
        }

        override fun checkAppConsent(vendorId: String?): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkAppProtectedMode(vendorId: String?): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkVendorDataSharing(sourceVendorId: String): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkVendorLegitimateInterest(vendorId: String?): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkSystemConsent(): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkSubjectConsent(vendorId: String?): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }

        override fun checkVendorConsent(vendorId: String): ComplianceCheckResult {
            return ComplianceCheckResult(false)
        }
    }

    /**
     * Always false, which matches the data source stub.
     */
    override fun isConsentGiven(): Boolean {
        return false
    }

    /**
     * This method and the two below accept their arguments and do nothing: no consent UI is shown
     * and no listener is notified.
     */
    override fun requestConsent(activity: Activity, appContext: AppContext?) {
    }

    override fun setCollectionListener(subjectContext: SubjectContext?) {
    }

    override fun setTrackingEnabled(enabled: Boolean) {

    }

}
