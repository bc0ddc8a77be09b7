package f.l.a.api.model

import advertising.id.AdvertisingIdInfo
import com.ixtenix.compliance.api.data.SubjectData

/**
 * isConsentGiven returns Boolean?, so callers must treat null apart from false.
 */
interface SubjectDataSource {
    fun getSourceName(): String

    fun getConsentState(): AdvertisingIdInfo?

    suspend fun fetchSubjectData(): AdvertisingIdInfo?

    fun getSubjectData(requester: SubjectData.ConsentState): SubjectData?

    fun isConsentGiven(): Boolean?

    /** The name of the regulation that applies to the user (a ConsentRegulation name). */
    fun getJurisdictionZone(): String
}
