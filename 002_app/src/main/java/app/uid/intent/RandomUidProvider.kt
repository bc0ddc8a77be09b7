/*
 * UidProvider that always succeeds by generating a new random UUID with a fixed prefix, logging it
 * and reporting a UidGenerateEvent; every call gives a different value.
 */
package app.uid.intent

import app.analytics.Analytics
import felis.logging.LoggerHolder
import app.uid.event.UidGenerateEvent
import org.slf4j.MarkerFactory
import java.util.UUID

class RandomUidProvider(private val analytics: Analytics) : UidProvider {

    private val logger = LoggerHolder.getLogger()

    override suspend fun provideUid(): String {
        val uuid = "felis-" + UUID.randomUUID()

        analytics.logEvent(UidGenerateEvent(uuid))
        logger.info(MarkerFactory.getMarker("UID"), "UID generated: '$uuid'")
        return uuid
    }
}
