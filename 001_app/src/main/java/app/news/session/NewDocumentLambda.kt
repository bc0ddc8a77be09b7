/*
 * Sends a FelisActivityFinish event tagged "NEW_DOCUMENT" with a null second value through
 * sendEventIfEnabled, using the session's analytics and config.
 */
package app.news.session

import app.felis.activity.FelisActivityFinish
import app.util.sendEventIfEnabled

class NewDocumentLambda(private val newsSession: NewsSession) {
    suspend fun run() {
        val e30Event = FelisActivityFinish("NEW_DOCUMENT", null)
        sendEventIfEnabled(newsSession.analytics, newsSession.config, e30Event)
    }
}
