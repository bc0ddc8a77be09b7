/*
 * Downloads one file in five byte ranges on parallel DownloadThreads, then renames the shared temp
 * file to the target path. start checks its input and runs download on a new thread; download
 * probes the size with a GET, reuses an existing matching .apk or splits the range, and launches
 * the threads. Each thread reports to threadListener, which counts finishes and completes the job
 * after the fifth. stop and fail clear the downloading flag so start can run again; stop also
 * flags threads and resets the map and counter.
 */
package app.download.task;

import android.app.Application;
import android.text.TextUtils;
import android.text.format.Formatter;

import app.core.base.utils.FileUtils;
import app.download.model.DownloadInfo;
import app.download.http.HttpUtil;
import app.download.util.AppUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("ALL")
public class Downloader {

    /**
     * Fixed at five; it sets both the block split and the finish count that triggers completion.
     */
    public final int threadCount = 5;
    public String url;
    public String filePath;
    public String tempFilePath;
    public long totalLength;
    public boolean downloading;
    public DownloadListener listener;
    /**
     * Holds the current job's threads by id 0 to 4; download, stop and completion clear it.
     */
    public final Map<Integer, DownloadThread> threadMap = new ConcurrentHashMap<>();

    // 下载总数
    public long downloadedBytes = 0;
    /**
     * Incremented only inside the synchronized onFinish and reset to 0 on completion and on stop.
     */
    public int finishedCount = 0;

    public Downloader(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * A second call while downloading is only logged; an empty URL or path goes to fail, so the
     * listener gets an IllegalArgumentException.
     */
    public final void start(String url, String filePath) {
        if (downloading) {
            AppUtils.log("正在下载中，无需重复调用");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            fail("下载链接不能为空");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            fail("文件路径不能为空");
            return;
        }
        this.url = url;
        this.filePath = filePath;
        // All ranges write here, and the file is renamed to filePath only after every thread
        // finishes.
        this.tempFilePath = filePath + ".temp";
        downloading = true;
        // Listener callbacks from download therefore arrive on this background thread, not on the
        // caller's.
        new Thread(() -> download(url, filePath)).start();
    }

    public void download(String downloadUrl, String savePath) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {
                int length = conn.getContentLength();
                totalLength = length;
                File f = new File(savePath);
                // A path shorter than four characters makes substring throw, and the catch turns
                // that into fail.
                String endWith = savePath.substring(savePath.length() - 4);
                // Skips the download only when the file exists, its size equals the reported
                // length and the path ends in .apk; the file is then passed to onComplete as it
                // is.
                if (!f.exists() || f.length() != length || !".apk".equals(endWith)) {
                    threadMap.clear();
                    Application app = AppUtils.getApplication();
                    long freeSpace = FileUtils.getFreeSpace(AppUtils.storagePath);
                    // keep 10 MB free beyond the file size
                    if (freeSpace < 10L * 1024 * 1024 + length) {
                        fail("手机空间不足，当前需要" + Formatter.formatFileSize(app, length) + "进行更新");
                        return;
                    }
                    // For length 1003, blocks are 200 bytes: ranges 0-199, 200-399, 400-599,
                    // 600-799, and the last thread gets 800-1002.
                    int threadBlockSize = length / threadCount;
                    long duration = 0;
                    for (int threadId = 0; threadId < threadCount; threadId++) {
                        int startIndex = threadId * threadBlockSize;
                        int endIndex = (threadId + 1) * threadBlockSize - 1;
                        if (threadId == (threadCount - 1)) {
                            endIndex = length - 1;
                        }
                        DownloadInfo downloadInfo = new DownloadInfo(threadId, startIndex, endIndex, downloadUrl, tempFilePath);
                        DownloadThread downloadThread = new DownloadThread(downloadInfo, threadListener);
                        threadMap.put(threadId, downloadThread);
                        // Adds each thread's already-downloaded length, so the first onProgress
                        // can start above zero when a job resumes.
                        duration += (long) downloadThread.getDownloadedLength(threadId);
                    }
                    downloadedBytes = duration;
                    AppUtils.log("开始下载");
                    if (listener != null) {
                        listener.onProgress(duration, totalLength);
                    }
                    for (Map.Entry<Integer, DownloadThread> entry : threadMap.entrySet()) {
                        if (entry != null) {
                            DownloadThread download = entry.getValue();
                            if (download != null) {
                                download.start();
                            }
                        }
                    }
                } else {
                    AppUtils.log("文件已存在，进行安装");
                    if (listener != null) {
                        listener.onComplete(f);
                    }
                    downloading = false;
                }
            } else {
                fail("下载失败--" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Clears downloading first so start may be retried; a null exception message gives an
     * exception with a null message.
     */
    public final void fail(String message) {
        downloading = false;
        if (listener != null) {
            listener.onError(new IllegalArgumentException(message));
        }
    }

    /**
     * Marks each thread stopped and then forgets it, so a later start builds a fresh map and
     * counts finishes from zero.
     */
    public void stop() {
        if (threadMap.size() > 0) {
            AppUtils.log("停止下载");
        }
        HttpUtil.cancelRequest(url);
        downloading = false;
        for (Map.Entry<Integer, DownloadThread> entry : threadMap.entrySet()) {
            final DownloadThread downloadThread = entry.getValue();
            if (downloadThread != null) {
                downloadThread.stopped = true;
            }
        }
        threadMap.clear();
        finishedCount = 0;
    }

    /**
     * Shared by all five threads; synchronized on this listener object, so concurrent finishes
     * increment the counter one at a time.
     */
    public final DownloadThread.OnFinishListener threadListener = new DownloadThread.OnFinishListener() {
        @Override
        public synchronized void onFinish(int threadId) {
            finishedCount++;
            // Completion work runs once per job, after the fifth finish; the counter reset lets
            // the next job count from zero.
            if (finishedCount >= threadCount) {
                threadMap.clear();
                finishedCount = 0;
                downloading = false;
                if (listener != null) {
                    // onContentLength fires only for a positive length and always before
                    // onComplete.
                    if (totalLength > 0) {
                        listener.onContentLength(totalLength);
                    }
                    try {
                        File file = new File(tempFilePath);
                        File temp = new File(filePath);
                        // The boolean from renameTo is not checked, so onComplete receives the
                        // target path whether or not the rename succeeded.
                        file.renameTo(temp);
                        if (listener != null) {
                            listener.onComplete(temp);
                        }
                        AppUtils.log("下载完成");
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail(e.getMessage());
                    }
                }
                // Cleanup runs even when no listener is set, and it deletes the static temp
                // directory of DownloadThread.
                File tempDirectory = DownloadThread.tempDir;
                if (tempDirectory != null) {
                    FileUtils.delete(tempDirectory);
                }
            }
        }
    };

}
