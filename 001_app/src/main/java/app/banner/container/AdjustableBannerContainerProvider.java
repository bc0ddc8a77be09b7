/*
 * Dagger factory that creates a new AdjustableBannerContainer on each get(); InstanceHolder holds
 * a single shared factory instance.
 */
package app.banner.container;

public final class AdjustableBannerContainerProvider implements
    dagger.internal.Factory {

    @Override
    public Object get() {
        return new AdjustableBannerContainer();
    }

    public static final class InstanceHolder {
        public static final AdjustableBannerContainerProvider instance = new AdjustableBannerContainerProvider();
    }
}
