// Stand-in for the HMS Ads SDK's ad request parameters (ads are not rebuilt): an empty request.
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
