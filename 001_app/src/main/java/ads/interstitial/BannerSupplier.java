/*
 * Factory whose get returns a new InterstitialAdStorageController on each call; SingletonHolder
 * keeps one shared factory instance.
 */
package ads.interstitial;

public final class BannerSupplier
        implements dagger.internal.Factory {

    public static final class SingletonHolder {
        public static final BannerSupplier instance = new BannerSupplier();
    }

    @Override
    public Object get() {
        return new InterstitialAdStorageController();
    }
}
