/*
 * Holds one queued engine call: its target object, method and data.
 */
package app.bridge.message

internal data class EngineMessage(val objectName: String, val methodName: String, val data: String)
