// Stand-in for the KS ad SDK's play settings of full-screen ads (outside SDK).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean landscape;

    private KsVideoPlayConfig(Builder builder) {
        landscape = builder.landscape;
    }

    public static class Builder {
        private boolean landscape;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
