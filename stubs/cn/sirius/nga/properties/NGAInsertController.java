// Stand-in for the NGA ad SDK (ads are not rebuilt): a loaded interstitial, shown once as a dialog.
package cn.sirius.nga.properties;

public interface NGAInsertController extends NGAdController {
    void showAd();
}
