/*
 * Callbacks for a download: total size, progress, failure and the finished file.
 */
package app.download.task;

import java.io.File;

public interface DownloadListener {
    void onContentLength(long contentLength);
    void onProgress(long currentLength, long totalLength);
    void onError(Throwable error);
    void onComplete(File apkFile);
}
