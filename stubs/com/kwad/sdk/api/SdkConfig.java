// Stand-in for the KS ad SDK's start settings (outside SDK).
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Both switches are ignored here, unlike in the KS SDK.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
