/*
 * Queues messages for the engine and delivers them only after engineLoaded starts a collector on
 * the messenger's worker scope. Sending launches a coroutine that puts the message into an
 * unbounded channel, so callers never wait, and messages sent before loading stay in the buffer.
 * Each delivered message is also recorded as an error-reporting event keyed by its method name.
 */
package app.engine.messaging

import app.executor.AppDispatchers
import app.logging2.ErrorReporting
import app.logging2.LogType
import app.util2.DebugLog
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EngineMessengerImpl(
    val engineBinding: EngineBinding
) : EngineMessenger {

    private val messengerTag = EngineMessenger::class.java.name
    /**
     * SupervisorJob keeps one failed send or collector from cancelling the rest of the scope.
     */
    private val scope = CoroutineScope(AppDispatchers.singleWorker.asCoroutineDispatcher() + SupervisorJob())
    /**
     * UNLIMITED capacity means send never suspends; receiveAsFlow hands each message to one
     * collector only.
     */
    private val messageChannel = Channel<EngineMessage>(Channel.UNLIMITED)

    override fun sendMessage(objectName: String, methodName: String, data: String) {
        DebugLog.log(
            messengerTag,
            "Posting: sendMessage: %s, %s, %s", objectName, methodName, data
        )
        scope.launch {
            messageChannel.send(
                EngineMessage(
                    objectName,
                    methodName,
                    data
                )
            )
        }
    }

    override fun sendNativeInterfaceMessage(methodName:String, data: String) = sendMessage("NativeInterface", methodName, data)

    override fun engineLoaded() {
        // Until this runs, messages pile up in the channel and never reach the engine.
        scope.launch {
            messageChannel.receiveAsFlow().collect {
                DebugLog.log(
                    messengerTag,
                    "Calling: sendMessage: paused = %s, %s, %s", it.objectName, it.methodName, it.data
                )
                engineBinding.sendEngineMessage(it.objectName, it.methodName, it.data)
                ErrorReporting.recordEvent(
                    it.methodName, mapOf<String, Any>(
                        "Object name" to it.objectName,
                        "Data" to it.data,
                    ), LogType.Log
                )
            }
        }
    }
}
