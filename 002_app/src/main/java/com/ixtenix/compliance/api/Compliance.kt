/*
 * Declares the consent and compliance contract that the app calls. It covers consent status,
 * access to the checker and the consent manager, lifecycle and listener hooks, preference
 * collection and tracking control. Every method except the four query methods is annotated for the
 * main thread.
 */
package com.ixtenix.compliance.api

import android.app.Activity
import androidx.annotation.MainThread
import f.l.a.api.ComplianceListener
import f.l.a.api.model.AppContext
import f.l.a.api.model.SubjectContext
import f.l.a.api.model.SubjectDataSource

interface Compliance {
    fun isConsentGiven(): Boolean

    fun getComplianceChecker(): ComplianceChecker

    @MainThread
    fun onResume(activity: Activity)

    @MainThread
    fun onPause()

    @MainThread
    fun registerCallback(callback: ComplianceListener)

    @MainThread
    fun unregisterCallback(callback: ComplianceListener)

    /**
     * Callers that omit source get "all".
     */
    @MainThread
    fun collectPreferences(activity: Activity, appContext: AppContext, source: String = "all")

    @MainThread
    fun setTrackingEnabled(isTrackingEnabled: Boolean)

    fun getConsentManager(): SubjectDataSource?

    fun getComplianceConfigVersion(): String {
        // Implementations that do not override this method return this fixed string.
        return "2.3.1-NOIMPL"
    }

    @MainThread
    fun setCollectionListener(subjectContext: SubjectContext?)

    @MainThread
    fun requestConsent(activity: Activity, appContext: AppContext?)
}
