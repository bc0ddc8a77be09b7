/*
 * Clears logcat, then streams new logcat output line by line, forwarding only lines containing
 * both [NavidAd] and AdEvent to the given collector.
 */
package app.navidad.viewmodel

import kotlinx.coroutines.flow.FlowCollector

suspend fun NavidadDebugViewModel.logCatCoroutine(flow: FlowCollector<String>) {
    Runtime.getRuntime().exec("logcat -c") // clears the log
    val process = Runtime.getRuntime().exec("logcat")
    process.inputStream.bufferedReader().use { reader ->
        reader.lineSequence()
            .filter { it.contains("[NavidAd]") && it.contains("AdEvent") }
            .forEach { flow.emit(it) }
    }
}
