package app.base.util.flags;

import app.analytics.factory.ServiceLocator;

/**
 * Whether an analytics event group is switched on by the remote config; false while analytics
 * has no answer yet.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isEnabled(String group) {
        return Boolean.TRUE.equals(ServiceLocator.getAnalytics().isGroupEnabled(group));
    }
}
