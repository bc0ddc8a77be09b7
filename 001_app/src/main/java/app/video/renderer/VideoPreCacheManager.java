package app.video.renderer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video's media file into the cache folder before it plays, so playback does not wait
 * on the network; a file already fetched is taken from the cache.
 */
public class VideoPreCacheManager {
  public final File cacheDir;

  public VideoPreCacheManager(Context context) {
    this.cacheDir = new File(context.getCacheDir(), "o7video");
  }

  /** Runs on the calling thread; returns the media item of the local copy. */
  public MediaItem cacheVideo(Uri uri, Activity activity) throws IOException, InterruptedException {
    String scheme = uri.getScheme();
    if (!"http".equals(scheme) && !"https".equals(scheme)) {
      return MediaItem.fromUri(uri);
    }
    if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
      throw new IOException("Cache folder not available: " + cacheDir);
    }
    File file = new File(cacheDir, Integer.toHexString(uri.toString().hashCode()) + ".video");
    if (!file.isFile()) {
      File part = new File(cacheDir, file.getName() + ".part");
      HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
        if (connection.getResponseCode() / 100 != 2) {
          throw new IOException("Media download failed: HTTP " + connection.getResponseCode());
        }
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) != -1) {
          if (Thread.interrupted()) {
            throw new InterruptedException("Media download interrupted");
          }
          out.write(buffer, 0, n);
        }
      } finally {
        connection.disconnect();
      }
      if (!part.renameTo(file)) {
        throw new IOException("Cached media not stored: " + file);
      }
    }
    return MediaItem.fromUri(Uri.fromFile(file));
  }
}
