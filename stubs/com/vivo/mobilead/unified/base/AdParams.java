// Stand-in for the Vivo ad SDK (ads are not rebuilt): the position id of an ad request, with its banner refresh, load timeout and splash orientation.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private int refreshIntervalSeconds;
    private int fetchTimeout;
    private int splashOrientation;

    AdParams(String positionId) {
        this.positionId = positionId;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;
        private int refreshIntervalSeconds;
        private int fetchTimeout = 3000;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeout(int millis) {
            fetchTimeout = millis;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            splashOrientation = orientation;
            return this;
        }

        public AdParams build() {
            AdParams params = new AdParams(positionId);
            params.refreshIntervalSeconds = refreshIntervalSeconds;
            params.fetchTimeout = fetchTimeout;
            params.splashOrientation = splashOrientation;
            return params;
        }
    }
}
