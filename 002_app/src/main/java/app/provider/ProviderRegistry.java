package app.provider;

/**
 * The process-wide provider registry; the channel adapters and MaoActivity make sure it exists
 * before they post their ad events.
 */
public final class ProviderRegistry {

    private static ProviderRegistry instance;

    private ProviderRegistry() {
    }

    public static synchronized ProviderRegistry getInstance() {
        if (instance == null) {
            instance = new ProviderRegistry();
        }
        return instance;
    }
}
