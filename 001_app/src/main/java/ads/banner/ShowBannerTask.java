/*
 * Runnable that calls the controller's showIfAllowed, letting timeLimitReached post it to the UI
 * executor.
 */
package ads.banner;

public final class ShowBannerTask
        implements Runnable {

    public final BannerController banner;


    public ShowBannerTask(final BannerController banner) {
        this.banner = banner;
    }


    @Override
    public final void run() {
        this.banner.showIfAllowed();
    }
}
