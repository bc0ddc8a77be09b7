/*
 * Dagger factory that assembles the UidProvider array from its injected dependencies. The boolean
 * resource felis_skip_legacy_uid_providers chooses between two layouts: InstalledAppsUidReader and
 * RandomUidProvider, or those same two with FileProviderProbe placed between them. Every call of
 * get builds new provider instances.
 */
package app.di.providers

import android.content.Context
import app.R
import app.analytics.dispatch.EventSink
import app.context.ForegroundGate
import app.uid.intent.UidRequestActivitiesHandler
import app.uid.provider.FileProviderProbe
import app.uid.provider.InstalledAppsUidReader
import app.uid.provider.RandomUidProvider
import app.uid.provider.UidProvider
import app.util2.DelayUtil
import com.ixtenix.felis.core.info.InstalledAppsProvider
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

internal class UidProvidersProvider(

    private val applicationStateProvider: Provider<ForegroundGate>,
    private val contextProvider: Provider<Context>,
    private val installedAppsProviderProvider: Provider<InstalledAppsProvider>,
    private val requestActivitiesHandlerProvider: Provider<UidRequestActivitiesHandler>,
    private val analyticsProvider: Provider<EventSink>,
    private val defaultDispatcherProvider: Provider<CoroutineDispatcher>,
    private val mainDispatcherProvider: Provider<CoroutineDispatcher>,
    private val storageDispatcherProvider: Provider<CoroutineDispatcher>

) : Factory<Array<UidProvider>> {

    override fun get(): Array<UidProvider> {

        // All eight dependencies are resolved on every call, including those that only
        // FileProviderProbe uses, even when the flag leaves that provider out.
        val applicationState = applicationStateProvider.get()
        val context = contextProvider.get()
        val installedAppsProvider = installedAppsProviderProvider.get()
        val requestActivitiesHandler = requestActivitiesHandlerProvider.get()
        val analytics = analyticsProvider.get()
        val defaultDispatcher = defaultDispatcherProvider.get()
        val mainDispatcher = mainDispatcherProvider.get()
        val storageDispatcher = storageDispatcherProvider.get()

        // With the flag true the array has two entries. With it false there are three: index 0
        // InstalledAppsUidReader, index 1 FileProviderProbe, index 2 RandomUidProvider. In both
        // layouts RandomUidProvider is last. If the resource is missing, getBoolean throws
        // Resources.NotFoundException.
        val uidProviders = if (context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers))
            arrayOf<UidProvider>(
                InstalledAppsUidReader(
                    context, installedAppsProvider, analytics, defaultDispatcher
                ), RandomUidProvider(
                    analytics
                )
            )
        else arrayOf<UidProvider>(
            InstalledAppsUidReader(
                context, installedAppsProvider, analytics, defaultDispatcher
            ), FileProviderProbe(
                applicationState,
                context,
                requestActivitiesHandler,
                installedAppsProvider,
                analytics,
                mainDispatcher,
                storageDispatcher
            ), RandomUidProvider(
                analytics
            )
        )

        DelayUtil.ensureNotNull(uidProviders)
        return uidProviders

    }

}
