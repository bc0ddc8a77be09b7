package j.j.c.f.q.interceptor

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor for setting the OkHttp HTTP traffic statistics tag.
 */
class TrafficStatsInterceptor : Interceptor {

    /**
     * Tags the traffic of this call with the current thread's hash code
     * and clears the tag once the call has been proceeded.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())
        try {
            return chain.proceed(chain.request())
        } finally {
            // Cleared in finally so the tag does not stay on a reused thread after a failed call.
            TrafficStats.clearThreadStatsTag()
        }
    }
}
