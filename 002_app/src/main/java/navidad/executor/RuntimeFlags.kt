/*
 * Holds process-wide mutable flags in a singleton; lastUpdate starts at -1.
 */
package navidad.executor

object RuntimeFlags {
    var debugMode = false
    var sdkReady = false
    var lastUpdate = -1L
}
