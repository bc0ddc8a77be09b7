/*
 * Builds the object graph for one LegacyBindingActivity and fills its fields. The init block only
 * wires providers: fixed instances become InstanceFactory providers, and most built objects are
 * wrapped in Dagger's DoubleCheck. DoubleCheck creates an object once on its first get() and
 * shares it after that. Application-wide services come from holder factories, cast by holder(). No
 * factory runs until inject() resolves the providers, and that call fixes the order in which the
 * lazy objects are created.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.analytics.factory.ServiceLocator
import app.analytics.Analytics
import app.bridge.message.MessengerModule
import app.engine.EngineNavigationPauser
import app.json.JsonSerializer
import app.navigation.NavigationProvider
import app.inventory.InventoryHost
import app.news.view.NewsView
import app.promo.news.PromoNewsRepositoryFactory
import app.promo.news.PromoNewsSourceFactory
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.analytics.dispatch.EventSink
import app.support.UserSupportController
import app.util2.DelayUtil
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.EngineGameCenter
import com.ixtenix.engine.EngineHelper
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.compliance.ComplianceManagerWrapper
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.screenrecorder.ScreenRecorderBinding
import com.ixtenix.sabretooth.LegacyBindingActivity
import felis.billing.impl.BillingFacade
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import javax.inject.Provider

/**
 * The activity and both bindings are held as fixed providers, so one component serves exactly one
 * activity.
 */
class LegacyBindingComponent(
    applicationComponent: ApplicationComponent,
    private val lifecycleOwner: LifecycleOwner,
    private val engineBinding: EngineBinding,
    binding: LegacyEngineBinding,
    private val activity: FragmentActivity,
    appModule: AppModule = AppModule(),
) : LegacyBindingInjector {

    /**
     * Each provider field is assigned once in init, in dependency order. A provider must be
     * assigned before any factory that takes it, because factories capture provider objects, not
     * values.
     */
    private val contextProvider: Provider<Context>
    private val sharedPreferencesProvider: Provider<SharedPreferences>
    private val fragmentActivityProvider: Provider<FragmentActivity>
    private val engineBindingProvider: Provider<EngineBinding>
    private val messengerProvider: Provider<EngineMessenger>
    private val legacyEngineBindingProvider: Provider<LegacyEngineBinding>
    private val gameCenterProvider: Provider<EngineGameCenter>
    private val billingBindingProvider: Provider<BillingBinding>
    private val inventoryProvider: Provider<InventoryHost>
    private val ixbeNiaPluginProvider: Provider<IxbeNiaPlugin>

    /**
     * Of the fields from here on, loadingScreenProvider and userSupportProvider are plain
     * factories that build a new object on every get(). The others cache their first result.
     */
    private val loadingScreenProvider: Provider<NewsView>
    private val userSupportProvider: Provider<UserSupportController>
    private val engineHelperProvider: Provider<EngineHelper>
    private val bannerHostProvider: Provider<RelativeLayout>
    private val promoNewsBindingProvider: Provider<InventoryBinding.PromoNewsBinding>
    private val inventoryBindingProvider: Provider<InventoryBinding>
    private val screenRecorderBindingProvider: Provider<ScreenRecorderBinding>


    init {
        // Not cached: each get() reads the context from the application component again.
        contextProvider = ContextProvider(applicationComponent)
        // DoubleCheck means getSharedPreferences runs once per component, and later gets return
        // the same object.
        sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory(
            contextProvider = contextProvider
        ))
        // Every get() returns exactly the instance passed to the constructor.
        fragmentActivityProvider = InstanceFactory.create(activity)
        engineBindingProvider = InstanceFactory.create(engineBinding)
        // One messenger per component. The game center, billing binding, plugin, helper, promo
        // news, inventory binding and recorder all receive this same instance, and inject() reads
        // it twice.
        messengerProvider = DoubleCheck.provider(MessengerModule(engineBindingProvider))
        legacyEngineBindingProvider = InstanceFactory.create(binding)

        // The session comes from an uncached AuthenticationFactory. This outer DoubleCheck runs
        // GameCenterFactory once, so only one session is created per component.
        gameCenterProvider = DoubleCheck.provider(GameCenterFactory(
            activityProvider = fragmentActivityProvider,
            messengerProvider = messengerProvider,
            authenticationProvider = holder<Authentication>(CacheProviderModule.Holder.instance),
            gameCenterSessionProvider = AuthenticationFactory(fragmentActivityProvider)
        ))

        // Cached, so the binding the plugin receives while the helper is built is the same one
        // that inject() assigns and that the inventory binding receives.
        billingBindingProvider = DoubleCheck.provider(BillingBindingFactory(
            activityProvider = fragmentActivityProvider,
            billingProvider = holder<Billing>(AnalyticsProvider.Holder.instance),
            messengerProvider = messengerProvider,
            analyticsProvider = holder<EventSink>(AppServiceProvider.Holder.instance)
        ))

        // The activity's inventory host, built through its inventory graph and cached per activity.
        inventoryProvider = DoubleCheck.provider(InventoryFactory(fragmentActivityProvider))

        // The non-null inventory provider cannot be passed where Provider<InventoryHost?> is
        // expected, because Java's Provider is invariant in Kotlin. The lambda adapts it and still
        // returns the cached host.
        ixbeNiaPluginProvider = DoubleCheck.provider(IxbeNiaPluginFactory(
            activityProvider = ActivityFactory(fragmentActivityProvider),
            messengerProvider = messengerProvider,
            engineBindingProvider = engineBindingProvider,
            billingBindingProvider = billingBindingProvider,
            inventoryProvider = Provider<InventoryHost?> { inventoryProvider.get() }
        ))

        // Only EngineHelperFactory uses this provider, and the helper is cached, so one NewsView
        // is built per component.
        loadingScreenProvider = LoadingScreenFactory(contextProvider)

        // Left uncached; its only caller, EngineHelperFactory, runs once per component.
        userSupportProvider = UserSupportFactory(
            activityProvider = fragmentActivityProvider
        )

        engineHelperProvider = DoubleCheck.provider(EngineHelperFactory(
            preferencesProvider = sharedPreferencesProvider,
            activityProvider = fragmentActivityProvider,
            messengerProvider = messengerProvider,
            legacyBindingProvider = legacyEngineBindingProvider,
            gameCenterProvider = gameCenterProvider,
            ixbeNiaPluginProvider = ixbeNiaPluginProvider,
            loadingScreenProvider = loadingScreenProvider,
            analyticsProvider = holder<EventSink>(AppServiceProvider.Holder.instance),
            connectivityObserverProvider = holder<ConnectivityObserver>(ConnectivityProvider.Holder.instance),
            userSupportProvider = userSupportProvider
        ))

        // findViewById runs once, on first resolution. That happens in inject(), so the banner
        // view must be in the activity's layout by then.
        bannerHostProvider = DoubleCheck.provider(BannerHostFactory(
            ActivityFactory(fragmentActivityProvider)
        ))

        // Auto news through the inventory host, the rest through the activity's promo news manager.
        promoNewsBindingProvider = DoubleCheck.provider(PromoNewsRepositoryFactory(
            messengerProvider,
            DoubleCheck.provider(PromoNewsSourceFactory(
                ActivityFactory(fragmentActivityProvider),
                messengerProvider,
                engineBindingProvider,
                holder<Config>(ConfigProvider.Holder.instance),
                inventoryProvider
            )),
            inventoryProvider
        ))

        // The engine's inventory binding, with the house interstitial adapters it registers.
        inventoryBindingProvider = DoubleCheck.provider(InventoryBindingFactory(
            inventoryProvider = inventoryProvider,
            bannerHostProvider = bannerHostProvider,
            messengerProvider = messengerProvider,
            billingBindingProvider = billingBindingProvider,
            analyticsProvider = holder<EventSink>(AppServiceProvider.Holder.instance),
            interstitialAdapterFactoryProvider = DoubleCheck.provider(EngineBindingAdapterFactory(engineBindingProvider)),
            contextProvider = contextProvider,
            promoNewsBindingProvider = promoNewsBindingProvider
        ))

        // The recorder's plugin implementation is loaded on first resolution, in inject().
        screenRecorderBindingProvider = DoubleCheck.provider(ScreenRecorderBindingFactory(
            activityProvider = fragmentActivityProvider,
            messengerProvider = messengerProvider,
            jsonParserProvider = holder<JsonSerializer>(PlatformProvider.Holder.instance)
        ))

    }

    /**
     * The first get() on engineHelperProvider builds the game center, plugin, billing binding and
     * inventory host. Later gets here return those cached objects. In this method, activity means
     * the injected LegacyBindingActivity, while this.activity is the constructor's
     * FragmentActivity.
     */
    override fun inject(activity: LegacyBindingActivity) {
        activity.engineHelper = engineHelperProvider.get()
        activity.engineMessenger = messengerProvider.get()
        activity.gwp = ixbeNiaPluginProvider.get()
        // The cast throws ClassCastException if ServiceLocator.analytics is not an Analytics.
        val analytics = ServiceLocator.analytics as Analytics
        DelayUtil.requireProvided(analytics)
        activity.analytics = analytics
        DelayUtil.requireProvided(this.activity)
        // A new wrapper is created on each call, from the component's activity and lifecycle owner
        // rather than the target activity.
        activity.complianceWrapper = ComplianceManagerWrapper(
            this.activity,
            lifecycleOwner,
            messengerProvider.get()
        )
        // BillingFacade is used as a value, so every injected activity gets the same single
        // instance.
        val billing = BillingFacade
        DelayUtil.requireProvided(billing)
        activity.billing = billing
        activity.billingBinding = billingBindingProvider.get()
        activity.screenRecorerBinding = screenRecorderBindingProvider.get()
        activity.bannerHostContainer = bannerHostProvider.get()
        activity.inventory = inventoryProvider.get()
        // The inventory binding is cached, so the pauser below receives this same binding.
        activity.inventoryBinding = inventoryBindingProvider.get()


        // Created fresh on each inject() from the component's activity.
        activity.navigation = NavigationProvider.createNavigation(fragmentActivityProvider.get())

        // The pauser hides the engine's banner while navigation is shown.
        activity.navigationEngineHandler = EngineNavigationPauser(engineBinding, inventoryBindingProvider.get())
    }

    /**
     * The application graph's holder providers are raw Dagger factories; each hands out the type
     * named here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> holder(factory: dagger.internal.Factory<*>): Provider<T> = factory as Provider<T>

    /**
     * contextProvider here holds the ApplicationComponent. Each get() reads its context and passes
     * it to DelayUtil.requireFromComponent before returning it.
     */
    private class ContextProvider(private val contextProvider: ApplicationComponent) : Provider<Context> {
        override fun get(): Context = contextProvider.context.also { DelayUtil.requireFromComponent(it) }
    }
}
