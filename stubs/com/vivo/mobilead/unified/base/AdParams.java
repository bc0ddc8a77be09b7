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

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
