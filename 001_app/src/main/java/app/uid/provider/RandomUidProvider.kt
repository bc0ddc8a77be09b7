/*
 * Makes a new UID on every call: "felis-" followed by a random UUID. It reports each one to
 * analytics as UidGenerated and never returns null.
 */
package app.uid.provider

import app.analytics.dispatch.EventSink
import app.uid.event.UidGenerated
import felis.logging.LoggerHolder
import java.util.UUID
import org.slf4j.MarkerFactory

internal class RandomUidProvider(
    val analytics: EventSink
) : UidProvider {

    val logger = LoggerHolder.logger()


    override suspend fun getUid(): String {
        val uid = "felis-" + UUID.randomUUID()

        analytics.trackEvent(UidGenerated(uid))
        logger.info(MarkerFactory.getMarker("UID"), "UID generated: '$uid'")

        return uid
    }
}
