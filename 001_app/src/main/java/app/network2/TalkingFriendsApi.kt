/*
 * Declares a Retrofit endpoint that posts a PostBodyData body with a query map to a base URL
 * chosen per call, returning the raw response body.
 */
package app.network2

import com.ixtenix.felis.core.config.dto.PostBodyData
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface TalkingFriendsApi {
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun postTalkingFriendsData(
        @Path("baseUrl", encoded = true) baseUrl: String,
        @QueryMap queryParams: Map<String, String>,
        @Body body: PostBodyData
    ): ResponseBody
}
