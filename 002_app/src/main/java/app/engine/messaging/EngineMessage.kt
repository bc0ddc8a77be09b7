/*
 * One queued call to the engine: target object, method name and string payload.
 */
package app.engine.messaging

data class EngineMessage(val objectName:String, val methodName:String, val data:String)
