/*
 * Joins OkHttp's Interceptor and Loadable<Context> into one interface.
 */
package app.networking.interceptor

import android.content.Context
import app.loader.Loadable
import okhttp3.Interceptor

interface ContextAwareInterceptor : Interceptor, Loadable<Context>
