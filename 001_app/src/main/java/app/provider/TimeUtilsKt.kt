package app.provider

import java.util.concurrent.TimeUnit

/**
 * Maps refresh interval as number in [timeUnit] to its value transformed to milliseconds unit.
 * If refresh interval is null, method returns null too.
 */
fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? =
    this?.let { timeUnit.toMillis(this.toLong()) }
