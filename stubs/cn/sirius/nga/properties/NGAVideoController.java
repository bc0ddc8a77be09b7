// Stand-in for the NGA ad SDK (ads are not rebuilt): a loaded rewarded video, shown once.
package cn.sirius.nga.properties;

public interface NGAVideoController extends NGAdController {
    void showAd();
}
