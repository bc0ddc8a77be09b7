package app.ads.display.timer;

/**
 * Has no members; PausableTimer casts its owner to BannerController.
 */
public interface TimerOwner {

    // EMPTY, just as boundary marker
}
