/*
 * Tags the calling thread's socket traffic with the thread's hash code for Android traffic
 * statistics.
 */
package app.networking.interceptor

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

class TrafficStatsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())
        try {
            return chain.proceed(chain.request())
        } finally {
            // This runs in finally, so the tag is cleared even when proceed throws.
            TrafficStats.clearThreadStatsTag()
        }
    }
}
