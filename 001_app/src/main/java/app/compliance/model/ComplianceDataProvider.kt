/*
 * Contract for supplying subject and advertising identity data; fetchSubjectInfo suspends, while
 * getSubjectInfo and getSubjectData return at once and may yield null.
 */
package app.compliance.model

import app.advertising.AdvertisingIdInfo
import com.ixtenix.compliance.api.data.SubjectData

interface ComplianceDataProvider {
    val isEnabled: Boolean?

    suspend fun fetchSubjectInfo(): AdvertisingIdInfo?

    fun getSubjectData(requester: SubjectData.Requester): SubjectData?

    fun getSubjectInfo(): AdvertisingIdInfo?

    /**
     * @return The Compliance data source name
     */
    fun getDataSourceName(): String
}
