// Stand-in for the NGA ad SDK (ads are not rebuilt): what happens to a rewarded video (701: it could not be played).
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onCompletedAd();

    void onErrorAd(int code, String msg);
}
