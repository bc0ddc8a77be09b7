package app.provider

import android.app.Activity
import android.content.Context
import app.loader.Loadable

/**
 * Base interface for a service provider.
 */
interface ServiceProvider: Loadable<Context> {
    /**
     * attach needs an Activity, while load only needs a Context.
     */
    fun attach(activity: Activity, extension: ProviderExtension)
}
