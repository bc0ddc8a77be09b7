/*
 * Queues engine messages and delivers them to engineBinding from a coroutine loop. sendMessage
 * wraps each call in an EngineMessage and puts it into a channel. startMessageLoop drains that
 * channel, forwarding each message and logging it to Analytics. Nothing reaches the engine until
 * startMessageLoop has been called, and earlier messages wait in the channel.
 */
package app.bridge.message

import analytics.Analytics
import analytics.EventType
import app.executor.AppDispatchers
import app.util2.DebugLog
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EngineMessengerImpl(private val engineBinding: EngineBinding) : EngineMessenger {
    private val tag: String = EngineMessenger::class.java.name

    private val scope: CoroutineScope =
        CoroutineScope(AppDispatchers.singleWorker.asCoroutineDispatcher() + SupervisorJob())

    /**
     * UNLIMITED capacity means send never suspends, so no message is refused for lack of room.
     */
    private val channel: Channel<EngineMessage> = Channel(Channel.UNLIMITED)

    override fun sendMessage(objectName: String, methodName: String, data: String) {
        DebugLog.debug(
            tag,
            "Posting: sendMessage: %s, %s, %s",
            objectName,
            methodName,
            data
        )

        scope.launch {
            channel.send(
                EngineMessage(objectName, methodName, data)
            )
        }
    }

    override fun sendNativeMessage(methodName: String, data: String) {
        // Native messages always target the object named "NativeInterface".
        sendMessage("NativeInterface", methodName, data)
    }

    override fun startMessageLoop() {
        scope.launch {
            // Messages leave the channel in the order they entered it.
            channel.receiveAsFlow().collect {
                DebugLog.debug(
                    tag,
                    "Calling: sendMessage: paused = %s, %s, %s",
                    it.objectName,
                    it.methodName,
                    it.data
                )

                engineBinding.sendEngineMessage(it.objectName, it.methodName, it.data)

                Analytics.logEvent(
                    it.methodName, mapOf(
                        Pair("Object name", it.objectName),
                        Pair("Data", it.data.toString()),
                    ), EventType.Log
                )
            }
        }
    }
}
