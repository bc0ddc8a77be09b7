@file:JvmName("MainThread")
package sdk.lib.common.util

import app.util2.AppState

/**
 * Runs the block now when on the main thread, else posts it there.
 */
fun runOnMainThread(block: () -> Unit) {
	AppState.runOnMainThread(Runnable { block() })
}
