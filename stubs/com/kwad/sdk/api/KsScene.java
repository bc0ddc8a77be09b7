// Stand-in for the KS ad SDK's ad request (outside SDK).
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    int adNum;

    private KsScene(Builder builder) {
        posId = builder.posId;
        adNum = builder.adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = Math.max(1, adNum);
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = Math.max(1, adNum);
            return this;
        }

        /**
         * These three settings are ignored in this stub, unlike the KS SDK, which applies them.
         */
        public Builder needShowMiniWindow(boolean show) {
            return this;
        }

        public Builder setBackUrl(String url) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
