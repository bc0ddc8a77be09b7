package com.braletor.engine_common.listener;

import android.content.Context;

/**
 * Share of a text, image or web page.
 */
public interface IShare {
    void init(Context application);

    void showShare(Context context, int shareType, String title, String titleUrl, String text,
                   String imagePath, String url, String site, String siteUrl, IShareCallback callback);
}
