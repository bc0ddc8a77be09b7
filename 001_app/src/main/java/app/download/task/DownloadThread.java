/*
 * Downloads one byte range of a file over HTTP with a Range request and writes it at the matching
 * offset of the target file. A small record per range holds the bytes written so far, so a new run
 * resumes from there. The owner reads progress through getDownloadedLength, can end a run early by
 * setting stopped, and learns of a completed range through OnFinishListener. All instances share
 * the static tempDir, which each constructor sets again from its own file path.
 */
package app.download.task;

import app.download.model.DownloadInfo;
import app.download.util.AppUtils;
import lib.common.base.util.io.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads one byte range of the file (Range request) into its place in the temp file. How much
 * of the range is written is kept in a record in tempDir, so a stopped download resumes where it
 * was; the downloader deletes tempDir once every range is done.
 */
public class DownloadThread extends Thread {

    /** Folder of the per-range progress records, beside the downloaded file. */
    public static File tempDir;

    /**
     * Supplies the url, target path, range bounds (start and end both inclusive) and the range's
     * thread id.
     */
    public final DownloadInfo info;
    public final OnFinishListener listener;
    /**
     * Volatile so a flag set on another thread is seen by the copy loop.
     */
    public volatile boolean stopped;

    public interface OnFinishListener {
        void onFinish(int threadId);
    }

    public DownloadThread(DownloadInfo info, OnFinishListener listener) {
        this.info = info;
        this.listener = listener;
        // Static, so the most recently built thread decides the folder for all of them; this holds
        // as long as every range targets the same file.
        tempDir = new File(new File(info.mFilePath).getParentFile(), "download_temp");
    }

    /** Bytes of this range already written by an earlier run, 0 when there was none. */
    public long getDownloadedLength(int threadId) {
        File record = record(threadId);
        if (!record.exists()) {
            return 0L;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(record);
            // The record is a single decimal number, so its whole length is read in one go.
            byte[] bytes = new byte[(int) record.length()];
            int read = in.read(bytes);
            return Long.parseLong(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8).trim());
        } catch (Exception e) {
            // A missing, unreadable or non-numeric record counts as 0, so that range starts again
            // from its first byte.
            return 0L;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }

    @Override
    public void run() {
        int threadId = info.mThreadId;
        long done = getDownloadedLength(threadId);
        // Example: range 1000..1999 with 500 bytes already recorded requests bytes=1500-1999. With
        // 1000 recorded, start is 2000 and the range finishes without any request.
        long start = info.mStartIndex + done;
        if (start > info.mEndIndex) {
            listener.onFinish(threadId);
            return;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(info.mDownloadUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + start + "-" + info.mEndIndex);
            int code = conn.getResponseCode();
            // Only a 206 partial answer is written. Any other code logs and returns without
            // onFinish, so the range stays unfinished.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                AppUtils.log("range not served, code " + code + ": " + info);
                return;
            }
            is = conn.getInputStream();
            out = new RandomAccessFile(info.mFilePath, "rw");
            // Seeking to the absolute offset lets every range write into the same file at its own
            // place.
            out.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                // Checked after each read, so a stop returns without onFinish, and the record
                // still matches the bytes already written.
                if (stopped) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                // Saved after each write of up to 8192 bytes, so the record never counts bytes
                // that are not yet in the file.
                saveRecord(threadId, done);
            }
            listener.onFinish(threadId);
        } catch (Exception e) {
            // A failure logs and skips onFinish, and the range resumes from its record on the next
            // run.
            AppUtils.log("range download failed: " + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(is, out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private File record(int threadId) {
        // For example, game.apk with thread id 2 gives game.apk.2 in tempDir.
        return new File(tempDir, new File(info.mFilePath).getName() + "." + threadId);
    }

    private void saveRecord(int threadId, long done) throws java.io.IOException {
        // Called on every save because the owner may have deleted tempDir.
        tempDir.mkdirs();
        // Opening without append truncates the record, so it holds only the latest count.
        FileOutputStream out = new FileOutputStream(record(threadId));
        try {
            out.write(String.valueOf(done).getBytes(StandardCharsets.UTF_8));
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }
}
