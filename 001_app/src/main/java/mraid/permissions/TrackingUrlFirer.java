package mraid.permissions;

import app.util2.DelayUtil;
import threadpool.ThreadPoolHolder;
import p.b.b;
import p.b.c;

import java.io.IOException;
import java.util.List;

public class TrackingUrlFirer {
    public static final b log = c.b("O7InvRen");

    public static void fireTrackingUrls(List<String> list) {
        if (list == null) {
            log.r("trackingUrl list is null");
            return;
        }
        ThreadPoolHolder threadPoolHolder = ThreadPoolHolder.getInstance();
        for (String url : list) {
            threadPoolHolder.executor.execute(() -> {
                log.t("firing tracking url = {}", url);
                try {
                    DelayUtil.pingUrl(url);
                } catch (IOException e) {
                    log.n(e.getLocalizedMessage(), e);
                }
            });
        }
    }
}
