/*
 * Describes one ad implementation, its SDK and ad type, and builds adapters from option and app
 * maps.
 */
package ads.adapter;

import app.ads.type.AdType;

import java.util.Map;

public interface AdAdapterFactory {
    String getImplementationId();

    String getSdkId();

    AdType getAdType();

    boolean isStaticIntegration();

    AdAdapter create(Map<String, String> opt, Map<String, Object> app, boolean isTablet);
}
