package app.core.update.model;

/**
 * The app and platform the update server is asked about.
 */
public final class UpdateParams {
    public final String appId;
    public final String platformId;

    public UpdateParams(String appId, String platformId) {
        this.appId = appId;
        this.platformId = platformId;
    }
}
