/*
 * Builds a FelisActivityFinish event from the two persistence ids and sends it through
 * sendEventIfEnabled with the session's analytics sink and config. A null pair yields two null
 * ids.
 */
package app.news.session

import app.felis.activity.FelisActivityFinish
import app.util.sendEventIfEnabled

class DocumentRequestLambda(
    private val newsSession: NewsSession,
    private val persistenceIds: Pair<String?, String?>?
) {
    suspend fun run() {
        val e7Events = FelisActivityFinish(
            persistenceIds?.first,
            persistenceIds?.second
        )
        sendEventIfEnabled(newsSession.analytics, newsSession.config, e7Events)
    }
}
