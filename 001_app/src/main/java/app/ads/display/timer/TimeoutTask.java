package app.ads.display.timer;

import java.util.TimerTask;

import ads.banner.BannerController;

public class TimeoutTask extends TimerTask {

    public final PausableTimer timer;


    public TimeoutTask(PausableTimer timer) {
        this.timer = timer;
    }


    @Override
    public void run() {
        // Elapsed time is added before scheduled is cleared, since updateElapsed only counts while
        // scheduled. A task that was paused or replaced meanwhile reports nothing.
        synchronized (timer) {
            if (timer.pendingTask != this || !timer.scheduled) {
                return;
            }
            timer.updateElapsed();
            timer.scheduled = false;
        }
        ((BannerController) timer.owner).timeLimitReached(true);
    }
}
