/*
 * Dagger factory that returns a new BannerAppContainer on each get(); InstanceHolder keeps one
 * shared factory instance.
 */
package app.banner.container;

public final class BannerContainerProvider implements dagger.internal.Factory {

    @Override
    public Object get() {
        return new BannerAppContainer();
    }

    public static final class InstanceHolder {
        public static final BannerContainerProvider instance = new BannerContainerProvider();
    }
}
