package com.jalravia.sdk;

import java.util.HashMap;

class TargetUrlMap extends HashMap<String, Object> {
    final DownloadTask task;

    TargetUrlMap(DownloadTask task) {
        this.task = task;
        put("target_url", this.task.getTargetUrl());
    }
}
