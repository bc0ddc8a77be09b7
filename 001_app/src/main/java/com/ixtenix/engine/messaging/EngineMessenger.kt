package com.ixtenix.engine.messaging

/**
 * Sends messages to script objects in the engine. Implementations queue them and hand them to
 * the engine in order once the engine can receive them. The two-argument forms address the
 * engine's "NativeInterface" object; an implementation overrides one name of each pair.
 */
interface EngineMessenger {

    fun sendMessage(objectName: String = NATIVE_INTERFACE, methodName: String, data: String = "")

    fun sendMessage(methodName: String, data: String): Unit = sendMessage(NATIVE_INTERFACE, methodName, data)

    fun sendNativeMessage(methodName: String, data: String): Unit = sendNativeInterfaceMessage(methodName, data)

    fun sendNativeInterfaceMessage(methodName: String, data: String): Unit = sendMessage(NATIVE_INTERFACE, methodName, data)

    /**
     * Starts handing queued messages to the engine.
     */
    fun startMessageLoop(): Unit = engineLoaded()

    fun engineLoaded(): Unit = startMessageLoop()

    /**
     * The engine reports that it can receive messages.
     */
    fun readyToReceiveMessages(): Unit = startMessageLoop()

    companion object {
        const val NATIVE_INTERFACE = "NativeInterface"
    }
}
