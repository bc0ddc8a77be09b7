/*
 * Describes one thread's share of a ranged download: its thread id, its byte range, the source URL
 * and the file it writes into.
 */
package app.download.model;

@SuppressWarnings("All")
public class DownloadInfo {

    public int mThreadId;
    public int mStartIndex;
    /**
     * Inclusive end byte; the last block ends at content length minus one, so it also takes the
     * remainder.
     */
    public int mEndIndex;
    public String mDownloadUrl;
    /**
     * Every block of one download gets the same temp file path.
     */
    public String mFilePath;

    public DownloadInfo(int threadId, int startIndex, int endIndex, String downloadUrl, String filePath) {
        this.mThreadId = threadId;
        this.mStartIndex = startIndex;
        this.mEndIndex = endIndex;
        this.mDownloadUrl = downloadUrl;
        this.mFilePath = filePath;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "mThreadId=" + mThreadId +
                ", mStartIndex=" + mStartIndex +
                ", mEndIndex=" + mEndIndex +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                '}';
    }
}
