// Stand-in for the NGA ad SDK (ads are not rebuilt): what happens to a banner ad.
package cn.sirius.nga.properties;

public interface NGABannerListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);
}
