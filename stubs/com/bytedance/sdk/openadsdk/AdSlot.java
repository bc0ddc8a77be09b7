// Stand-in for the CSJ ad SDK's ad request (outside SDK).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static final int TYPE_BANNER = 1;
    final String codeId;
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = Math.max(1, count);
            return this;
        }

        /**
         * These size, deep-link, user, orientation and ad-type settings are dropped here, while
         * the CSJ SDK carries them into the request.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder supportRenderControl() {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
