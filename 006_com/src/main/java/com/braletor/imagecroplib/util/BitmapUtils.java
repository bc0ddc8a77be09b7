/*
 * A single static helper resolves a picked image Uri to a path that can be opened as a file.
 * Errors from the query and the copy are logged and end in a path or null rather than an
 * exception.
 */
package com.braletor.imagecroplib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {
    private static final String TAG = "LogUtils";

    /**
     * 相册返回的 Uri 转成文件路径：file 直接取路径，content 先查 _data 列，查不到就把内容复制到缓存目录
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file or content gets null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The column may be absent (index -1), null, or name a file this app cannot read;
                // each of these falls through to the copy.
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).canRead()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A failed query is only logged, so the copy below still runs.
            Log.d(TAG, "BitmapUtils--query path: " + e.getMessage());
        }
        File copy = new File(context.getCacheDir(), "crop_source_" + System.currentTimeMillis());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // A null stream leaves nothing to copy, so there is no path to return.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Log.d(TAG, "BitmapUtils--copy image: " + e.getMessage());
            return null;
        }
    }
}
