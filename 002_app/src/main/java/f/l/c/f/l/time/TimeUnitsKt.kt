/*
 * Converts a nullable number in the given unit, seconds by default, to milliseconds, and null
 * stays null. Fractions are truncated first, so 2.7 seconds gives 2000.
 */
package f.l.c.f.l.time

import java.util.concurrent.TimeUnit

fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? = this?.let {
    timeUnit.toMillis(it.toLong())
}
