// Stand-in for the Vivo ad SDK (ads are not rebuilt): the position id of an ad request.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;

    AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /** The placeholder banner is never refreshed. */
        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        /** The placeholder loads at once, within any timeout. */
        public Builder setFetchTimeout(int millis) {
            return this;
        }

        /** The placeholder splash fills its container in either orientation. */
        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
