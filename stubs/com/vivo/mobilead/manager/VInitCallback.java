// Stand-in for the Vivo ad SDK (ads are not rebuilt): the result of the SDK's start.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
