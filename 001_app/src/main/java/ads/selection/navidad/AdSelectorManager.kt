/*
 * Turns back-end config into the three collections an ad load needs: stop conditions for a
 * network, one ad selector per configured network of an ad unit, and one load session per adapter.
 * The three methods are independent; each reads one of the injected factories into a local at its
 * start, so reassigning a property affects only later calls. Names are matched in different ways:
 * stop tags by exact StopReason name, network names against MediationType ignoring case, and
 * adapter implementations through RequestSource.fromName. The concrete classes are chosen by enum
 * ordinal, so the branch numbers depend on the declaration order of AdUnits, RequestSource and
 * LoadSession.LoaderType.
 */
package ads.selection.navidad

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdNetworkConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdUnit as AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import ad.format.NavidadLogger
import adapter.filter.AdLoadScheduler
import adapter.filter.AdNetworkAdSelector
import app.ads.inventory.core.engine.config.AdConfigSource as AdSelectorFactory
import adapter.filter.BackfillAdsenseAdSelector
import adapter.filter.BannerAdSelector
import adapter.filter.HeaderBiddingAdSelector
import adapter.filter.InterstitialAdSelector
import adapter.filter.IntervalAdSelector
import adapter.filter.NativeAdSelector
import adapter.filter.NextMediationAdSelector
import adapter.filter.OnAppOpenAdSelector
import app.ads.inventory.core.engine.config.AdExecutor as ProcessorFactory
import adapter.filter.RewardedVideoAdSelector
import adapter.filter.SplashAdSelector
import app.ads.adapter.AdAdapter
import app.ads.hb.render.AbstractLoadSession
import app.ads.hb.render.LoadSession
import app.ads.hb.render.DefaultLoadSession as AdSelectorProcessor
import app.ads.hb.render.HeaderBiddingLoadSession as HbAdSelectorProcessor
import app.ads.hb.render.HbRenderer as HeaderBiddingRenderer
import app.ads.loading.stop.StopCondition
import ad.request.RequestSource
import ad.fill.Loader
import ad.fill.StopReason
import app.ads.navidad.core.MediationType
import java.util.ArrayList
import java.util.Collections

/**
 * Creates stop conditions, ad selectors and selector processors from the back-end config.
 */
open class AdSelectorManager(
    /**
     * AdSelector factory for different ad formats
     */
    var adSelectorFactory: AdSelectorFactory,

    /**
     * Creates stop conditions
     */
    var stopConditionFactory: AdLoadScheduler,

    /**
     * Creates AdSelectorProcessors for given ad formats
     */
    var processorFactory: ProcessorFactory
) : AdPlanner {

    /**
     * Builds stop conditions in the order of beNetworkConfig.tags, then appends FORCE, plus
     * NO_CONFIG when no tags were given. Each tag must equal a StopReason name exactly, because
     * valueOf is case-sensitive and does not trim. Duplicate tags give duplicate conditions, and a
     * tag of FORCE yields two FORCE conditions.
     */
    override fun getStopConditions(beNetworkConfig: AdNetworkConfig): List<StopCondition> {
        NavidadLogger.getLogger().debug("getStopConditions() - Entry")
        // Reading the property once means every condition built in this call comes from the same
        // factory object.
        val factory = stopConditionFactory

        val stopConditions = mutableListOf<StopCondition>()

        // create stop conditions based on definition from back-end!
        beNetworkConfig.tags.forEach {
            var stopReason: StopReason
            try {
                stopReason = StopReason.valueOf(it)
            } catch (e: IllegalArgumentException) {
                // Any unknown tag aborts the whole call with an IllegalStateException naming that
                // tag; conditions already built for earlier tags are dropped, and no partial list
                // is returned.
                throw IllegalStateException(
                    String.format(
                        "No stopCondition registered for BE ids [beStopConditionId: %s]",
                        it
                    )
                )
            }

            //create stop conditions based on StopReason
            stopConditions.add(
                factory.create(stopReason, beNetworkConfig)
            )
        }

        // the force stop condition is always added
        stopConditions.add(
            factory.create(StopReason.FORCE, beNetworkConfig)
        )

        // if no conditions are configured, add the no-config condition
        if (stopConditions.size == 1) {
            // A size of 1 here means only FORCE was added, which happens only when tags is empty,
            // since each tag either adds one entry or throws. Example: tags [] gives [FORCE,
            // NO_CONFIG], while tags [A] gives [A, FORCE] and no NO_CONFIG.
            stopConditions.add(
                factory.create(StopReason.NO_CONFIG, beNetworkConfig)
            )
        }

        // Callers get a read-only view, so adding or removing through it throws
        // UnsupportedOperationException; the backing list is local, so nothing else can change it
        // afterwards.
        val result = Collections.unmodifiableList(stopConditions)
        NavidadLogger.getLogger().info(
            "getStopConditions(Selectors - {}) - Exit",
            result.toString()
        )

        return result
    }

    /**
     * Builds one selector for each network of the ad unit whose networkName matches a
     * MediationType name ignoring case, in the iteration order of beAdvUnit.networks. The concrete
     * selector class depends on adUnitType alone, so all matched networks of one unit get the same
     * class and differ only in priority. Unmatched networks are logged and skipped rather than
     * failing, unlike unknown tags in getStopConditions.
     */
    override fun getLoaders(
        beAdvUnit: AdUnitConfig,
        adUnitType: AdUnits,
        adTherapy: Loader
    ): List<AdLoader> {
        NavidadLogger.getLogger().debug("getAdSelectors() - Entry")

        val adSelectors = mutableListOf<AdLoader>()

        // create a selector for every configured network with a known MediationType, based on the ad unit type
        beAdvUnit.networks.values.forEach { netConfig ->

            val netName = netConfig.networkName
            // adUnitName is used only in the warning text below.
            val adUnitName = beAdvUnit.adUnitName

            // find returns the first constant whose name equals netName ignoring case, so a name
            // differing from a constant only in letter case still matches it; a null or unknown
            // name gives null.
            val matched =
                MediationType.values().find { it.name.equals(netName, true) }
            if (matched == null) {
                NavidadLogger.getLogger().warn(
                    String.format("No adSelector registered for BE ids [beSeletorId: %s, beTypeId: %s]",
                        netName,
                        adUnitName
                    )
                )
            }

            // The matched constant only gates whether a selector is built and appears only in the
            // error message; it does not affect which class is created.
            matched?.let {

                NavidadLogger.getLogger().info(
                    "getAdSelectorsByUnitType() - {}",
                    netConfig.networkName
                )

                // The same factory object is passed as the first constructor argument and is also
                // the source of both the format provider and sharedProvider.
                val factory = adSelectorFactory

                // Ordinals above 10 throw, but only once some network has matched; if no network
                // matches, an unsupported adUnitType simply yields an empty list.
                adSelectors.add(
                    when (adUnitType.ordinal) {
                        // Each branch pairs a selector class with the provider of the same name,
                        // here bannerProvider for ordinal 0. Every selector gets its own new
                        // SelectorState, while the factory and sharedProvider are the same objects
                        // for every network.
                        0 -> {
                            BannerAdSelector(factory, factory.bannerProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        1 -> {
                            InterstitialAdSelector(factory, factory.interstitialProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        2 -> {
                            AdNetworkAdSelector(factory, factory.adNetworkProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        3 -> {
                            IntervalAdSelector(factory, factory.intervalProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        4 -> {
                            BackfillAdsenseAdSelector(factory, factory.backfillAdsenseProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        5 -> {
                            RewardedVideoAdSelector(factory, factory.rewardedVideoProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        6 -> {
                            HeaderBiddingAdSelector(factory, factory.headerBiddingProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        7 -> {
                            OnAppOpenAdSelector(factory, factory.onAppOpenProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        8 -> {
                            NextMediationAdSelector(factory, factory.nextMediationProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        9 -> {
                            NativeAdSelector(factory, factory.nativeProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }
                        10 -> {
                            SplashAdSelector(factory, factory.splashProvider, adTherapy, netConfig.priority, SelectorState(), factory.sharedProvider)
                        }

                        else -> throw IllegalStateException(
                            String.format(
                                "There is no ad selector class available for %s enum.",
                                it
                            )
                        )
                    }
                )
            }
        }

        NavidadLogger.getLogger().info(
            "getAdSelectors(Selectors - {}) - Exit",
            adSelectors
        )

        // Unlike the stop condition list, this list is returned mutable and unwrapped; it is empty
        // when no network matched.
        return adSelectors
    }

    /**
     * Builds one load session per adapter in beAdapterConfigList that has a matching entry in
     * beNetworkConfig.adapters. Returns null when beNetworkConfig or its adapters list is null, or
     * beAdapterConfigList is null or empty; otherwise returns a list that may be empty or shorter
     * than the input, because adapters without a config entry or with an unsupported unit type are
     * skipped. For each entry, implementation and networkName pick a loader type, adUnitType picks
     * the provider pair, and the loader type picks the session class.
     */
    override fun getHandles(
        beNetworkConfig: AdNetworkConfig?,
        adUnitType: AdUnits,
        beAdapterConfigList: List<AdAdapter>?,
        adContext: Loader
    ): MutableList<AbstractLoadSession<*, *>>? {
        NavidadLogger.getLogger().debug("getSelectorProcessors() - Entry")
        // Stays null when the preconditions below fail, which lets callers tell that case apart
        // from an empty result.
        var processors: MutableList<AbstractLoadSession<*, *>>? = null

        if (beNetworkConfig != null &&
            beNetworkConfig.adapters != null &&
            !beAdapterConfigList.isNullOrEmpty()
        ) {
            // The size is only a capacity hint; the list can end up shorter.
            processors = ArrayList(beAdapterConfigList.size)

            val factory = processorFactory

            // the config search continues from where the previous adapter's match was found
            var i = 0
            // i lives outside the loop, so each adapter's search resumes after the previous match;
            // adapters must appear in the same relative order as their entries in
            // beNetworkConfig.adapters.
            beAdapterConfigList.forEach { adapterClass ->

                var adapterConfig: AdapterConfig? = null
                while (adapterConfig == null && i < beNetworkConfig.adapters.size) {

                    adapterConfig = beNetworkConfig.adapters[i]
                    // className and getName() are compared with exact, case-sensitive equality.
                    if (!adapterConfig.className.equals(adapterClass.getName()))
                        adapterConfig = null

                    // i advances past a matching entry too, so one config entry is never used for
                    // two adapters. Example: configs [A, B, C] with adapters [B, C]: B matches at
                    // index 1, leaving i at 2, and C matches at index 2. With adapters [C, B], C
                    // matches at 2, i becomes 3, B's search never runs, and B gets no session.
                    i++
                }

                // An adapter whose search found nothing gets no session and no log entry.
                adapterConfig?.let { adapterConfig ->

                    var processor: AbstractLoadSession<*, *>? = null

                    //default to common
                    var loaderType = LoadSession.LoaderType.common
                    // Only the ordinal of fromName's result is used; for ordinals outside 0 to 6
                    // the default loader type is kept.
                    when (RequestSource.fromName(adapterConfig.implementation).ordinal) {
                        // For ordinals 0 to 4, only a networkName exactly equal to "Adx", letter
                        // case included, switches to hbRenderer; any other name keeps the default.
                        0, 1, 2, 3, 4 -> if (adapterConfig.networkName.equals("Adx")) {
                            loaderType = LoadSession.LoaderType.hbRenderer
                        }
                        // Ordinal 5 always gets hbLoader, whatever the network name.
                        5 -> loaderType = LoadSession.LoaderType.hbLoader
                        6 -> loaderType = LoadSession.LoaderType.hbRenderer
                    }

                    // The ad unit ordinal picks the provider pair, using the same 0 to 10 layout
                    // as getLoaders; an ordinal above 10 leaves processor null, so that adapter is
                    // skipped without error, whereas getLoaders throws.
                    when (adUnitType.ordinal) {
                        0 -> {
                            when (loaderType.ordinal) {
                                // Loader ordinal 0 gets only the base provider; ordinals 1 and 2
                                // also receive the format's Hb provider, and any other ordinal
                                // yields null.
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.bannerProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.bannerProvider,
                                    factory.bannerHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.bannerProvider,
                                    factory.bannerHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                // Assigning through let means a null from the inner when leaves
                                // processor null, so no session is added for this adapter.
                                processor = it
                            }
                        }

                        1 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.interstitialProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.interstitialProvider,
                                    factory.interstitialHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.interstitialProvider,
                                    factory.interstitialHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        2 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.adNetworkProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.adNetworkProvider,
                                    factory.adNetworkHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.adNetworkProvider,
                                    factory.adNetworkHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        3 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.intervalProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.intervalProvider,
                                    factory.intervalHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.intervalProvider,
                                    factory.intervalHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        4 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.backfillAdsenseProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.backfillAdsenseProvider,
                                    factory.backfillAdsenseHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.backfillAdsenseProvider,
                                    factory.backfillAdsenseHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        5 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.rewardedVideoProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.rewardedVideoProvider,
                                    factory.rewardedVideoHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.rewardedVideoProvider,
                                    factory.rewardedVideoHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        6 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.headerBiddingProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.headerBiddingProvider,
                                    factory.headerBiddingHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.headerBiddingProvider,
                                    factory.headerBiddingHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        7 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.onAppOpenProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.onAppOpenProvider,
                                    factory.onAppOpenHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.onAppOpenProvider,
                                    factory.onAppOpenHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        8 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.nextMediationProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.nextMediationProvider,
                                    factory.nextMediationHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.nextMediationProvider,
                                    factory.nextMediationHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        9 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.nativeProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.nativeProvider,
                                    factory.nativeHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.nativeProvider,
                                    factory.nativeHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        // The last format branch follows the same pattern with the splash provider
                        // pair; only the providers change from branch to branch.
                        10 -> {
                            when (loaderType.ordinal) {
                                0 -> AdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.splashProvider,
                                    adContext
                                )
                                1 -> HbAdSelectorProcessor(
                                    adapterClass,
                                    adUnitType,
                                    factory.splashProvider,
                                    factory.splashHbProvider,
                                    adContext
                                )
                                2 -> HeaderBiddingRenderer(
                                    adapterClass,
                                    adUnitType,
                                    factory.splashProvider,
                                    factory.splashHbProvider,
                                    adContext
                                )
                                else -> null
                            }?.let {
                                processor = it
                            }
                        }

                        else -> processor = null
                    }
                    // Only a session that was actually built is added; processors is already
                    // non-null here, and the safe call only satisfies its nullable type.
                    processor?.let {
                        processors?.add(it)
                    }
                }
            }
        }

        NavidadLogger.getLogger().debug("getSelectorProcessors() - Exit")
        // Null means the preconditions failed; an empty list means they held but no adapter
        // produced a session.
        return processors
    }
}
