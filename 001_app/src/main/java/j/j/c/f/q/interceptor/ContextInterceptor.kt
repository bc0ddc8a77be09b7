/*
 * Combines an OkHttp Interceptor with Loadable typed on an Android Context.
 */
package j.j.c.f.q.interceptor

import android.content.Context
import felis.plugin.api.Loadable
import okhttp3.Interceptor

interface ContextInterceptor : Interceptor, Loadable<Context>
