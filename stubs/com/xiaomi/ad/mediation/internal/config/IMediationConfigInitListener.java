// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): the result of the mediation SDK's start.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
