// Stand-in for the Vivo ad SDK (ads are not rebuilt): the position id of a request (older ad API).
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    private final String positionId;
    private final int refreshIntervalSeconds;

    NativeAdParams(String positionId, int refreshIntervalSeconds) {
        this.positionId = positionId;
        this.refreshIntervalSeconds = refreshIntervalSeconds;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public static class Builder {
        private final String positionId;
        private int refreshIntervalSeconds;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            this.refreshIntervalSeconds = seconds;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId, refreshIntervalSeconds);
        }
    }
}
