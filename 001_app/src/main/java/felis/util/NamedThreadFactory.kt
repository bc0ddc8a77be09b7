/*
 * Delegates thread creation to another factory and renames each thread felis-<name>-<n>, where n
 * counts up from 0 for each factory instance.
 */
package felis.util

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

internal class NamedThreadFactory(
    name: String,
    private val backingThreadFactory: ThreadFactory
) : ThreadFactory {
    private val namePattern = "felis-$name-%d"
    private val threadCounter = AtomicLong()

    override fun newThread(runnable: Runnable): Thread {
        val thread = backingThreadFactory.newThread(runnable)
        // Locale.ROOT keeps the number's digits ASCII whatever the device locale is.
        val threadName = String.format(Locale.ROOT, namePattern, threadCounter.getAndIncrement())
        thread.name = threadName
        return thread
    }
}
