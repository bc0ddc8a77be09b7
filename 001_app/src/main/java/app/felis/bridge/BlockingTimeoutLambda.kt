/*
 * Wraps a suspending block so that each call runs it under a 2000 ms timeout.
 */
package app.felis.bridge

import app.util2.DelayUtil

class BlockingTimeoutLambda(
    private val block: suspend () -> Any?
) {
    suspend operator fun invoke(): Any? {
        return DelayUtil.runWithTimeout(timeoutMs = 2000) {
            block()
        }
    }
}
