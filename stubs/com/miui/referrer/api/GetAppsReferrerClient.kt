// Stand-in for the Xiaomi GetApps install-referrer client (not served): no GetApps store here, so it never connects.
package com.miui.referrer.api

import android.content.Context

abstract class GetAppsReferrerClient {
    abstract fun startConnection(listener: GetAppsReferrerStateListener)
    abstract fun endConnection()
    abstract fun isReady(): Boolean
    abstract fun getInstallReferrer(): GetAppsReferrerDetails

    class Builder(private val context: Context) {
        fun build(): GetAppsReferrerClient = object : GetAppsReferrerClient() {
            override fun startConnection(listener: GetAppsReferrerStateListener) =
                listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)

            override fun endConnection() {}

            override fun isReady() = false

            override fun getInstallReferrer(): GetAppsReferrerDetails =
                throw IllegalStateException("GetApps referrer service not connected")
        }
    }

    companion object {
        const val SERVICE_UNAVAILABLE = 1

        fun newBuilder(context: Context) = Builder(context)
    }
}
