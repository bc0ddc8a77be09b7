/*
 * Keeps a fixed, read-only set of fully qualified adapter factory class names. The set is
 * reachable as AdRegistry.adapterFactoryClassNames through the companion of an interface that
 * declares nothing else.
 */
package app.ads.factory

interface AdRegistry {
    /**
     * The companion holds the only member, and the set is built once when the companion is first
     * initialized. setOf keeps insertion order when iterated and silently merges an entry given
     * twice. The names are plain strings, so the compiler does not check them against real
     * classes.
     */
    companion object {
        // Class names of the ad adapter factories
        val adapterFactoryClassNames: Set<String> = setOf(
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
            "com.ixtenix.inventory.navidad.adapters.vungle.VungleHBAdAdapterFactory"
        )
    }
}
