/*
 * Retrofit interface that POSTs a PostBodyData with caller-supplied headers to the talkingFriends
 * v5 path under a base URL inserted without encoding, returning the raw response body.
 */
package app.remoteconfig

import com.ixtenix.felis.core.config.dto.PostBodyData
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

internal interface TalkingFriendsApi {
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun postTalkingFriends(
        @Path(value = "baseUrl", encoded = true) baseUrl: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: PostBodyData,
    ): ResponseBody
}
