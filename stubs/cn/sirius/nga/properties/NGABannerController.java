// Stand-in for the NGA ad SDK (ads are not rebuilt): a loaded banner; showing it puts the placeholder in its container.
package cn.sirius.nga.properties;

public interface NGABannerController extends NGAdController {
    void showAd();
}
