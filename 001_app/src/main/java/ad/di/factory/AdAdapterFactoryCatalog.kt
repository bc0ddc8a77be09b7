/*
 * Lists, by fully qualified class name, the ad adapter factories that AdAdapterFactorySetProvider
 * tries to build by reflection. Each named class needs a public constructor taking AppServices and
 * AdapterListBuilder, and it must be a NetworkImplementationMatcher. Any name that fails either
 * test is left out of the built set.
 */
package ad.di.factory

/**
 * The interface has no members of its own. It only scopes the companion's name set, which is read
 * as AdAdapterFactoryCatalog.Companion.
 */
interface AdAdapterFactoryCatalog {

    /**
     * setOf keeps insertion order and drops repeated strings, so each distinct name is tried once,
     * in the listed order.
     */
    companion object {
        // Adapter factory classes that are instantiated by reflection when they are on the classpath
        val adapterFactoryNames = setOf<String>(
            "com.ixtenix.inventory.navidad.adapters.adx.AdxAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.applifier.ApplifierAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.applovin.ApplovinAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.facebook.FacebookAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.fyber.FyberAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.inmobi.InmobiAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaHBAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mytarget.MytargetAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.smaato.SmaatoAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.supersonic.SupersonicAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.amazon.AmazonAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.ironsource.IronSourceMediationAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.kidoz.KidozAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.ghuawei.HuaweiAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.vungle.VungleHBAdAdapterFactory",
        )
    }
}
