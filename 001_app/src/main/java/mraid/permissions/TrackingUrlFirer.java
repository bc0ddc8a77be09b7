/*
 * Pings each tracking URL in a list on the shared thread pool, without waiting for the requests to
 * finish.
 */
package mraid.permissions;

import app.util2.DelayUtil;
import threadpool.ThreadPoolHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.List;

public class TrackingUrlFirer {
    public static final Logger log = LoggerFactory.getLogger("O7InvRen");

    public static void fireTrackingUrls(List<String> list) {
        // A null list is logged and ignored; an empty list submits no tasks.
        if (list == null) {
            log.debug("trackingUrl list is null");
            return;
        }
        ThreadPoolHolder threadPoolHolder = ThreadPoolHolder.getInstance();
        for (String url : list) {
            threadPoolHolder.executor.execute(() -> {
                log.debug("firing tracking url = {}", url);
                try {
                    DelayUtil.pingUrl(url);
                } catch (IOException e) {
                    log.error(e.getLocalizedMessage(), e);
                }
            });
        }
    }
}
