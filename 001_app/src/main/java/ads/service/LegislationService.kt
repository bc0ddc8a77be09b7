/*
 * Declares seven abstract queries, some taking an ad network name, and default methods that only
 * forward to them under other names. An implementation supplies just the seven, and every alias
 * returns the same result.
 */
package ads.service

import app.consent.regulation.ConsentDetails
import app.consent.regulation.ConsentRegulation
import app.consent.regulation.ConsentResult
import app.consent.regulation.ConsentSubjectInfo

/**
 * Consent and regulation state that decides which ad networks may be used.
 */
interface LegislationService {
    fun isEnabled(): Boolean
    fun regulation(): ConsentRegulation
    fun consentDetails(adNetwork: String): ConsentDetails
    fun subjectInfo(adNetwork: String): ConsentSubjectInfo
    fun isConsentAnswered(adNetwork: String): Boolean
    fun consentResult(): ConsentResult
    fun isAdvertisingIdAllowed(): Boolean

    fun getActiveRegulation(): ConsentRegulation = regulation()
    fun getConsentDetails(adNetwork: String): ConsentDetails = consentDetails(adNetwork)
    /**
     * getAdNetworkConfig and checkIba return the same ConsentDetails as getConsentDetails for that
     * network and add no check of their own.
     */
    fun getAdNetworkConfig(adNetwork: String): ConsentDetails = consentDetails(adNetwork)
    fun checkIba(adNetwork: String): ConsentDetails = consentDetails(adNetwork)
    fun getSubjectInfo(adNetwork: String): ConsentSubjectInfo = subjectInfo(adNetwork)
    fun getAgeGateResult(): ConsentResult = consentResult()
    fun isUserDataValid(adNetwork: String): Boolean = isConsentAnswered(adNetwork)
}
