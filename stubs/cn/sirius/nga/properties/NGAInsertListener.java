// Stand-in for the NGA ad SDK (ads are not rebuilt): what happens to a insert ad.
package cn.sirius.nga.properties;

public interface NGAInsertListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);
}
