/*
 * Wraps ShareSDKUtils behind the "open_share" config key and exposes it through IShare. The flag
 * is parsed as an integer once in the private constructor, and init and showShare act only when it
 * equals zero. showShare wraps the caller's IShareCallback in a ShareCallback that relays each
 * result, skipping them when the caller passed null.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.braletor.engine_common.listener.IShare;
import com.braletor.engine_common.listener.IShareCallback;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.sharesdk.ShareCallback;
import com.braletor.sharesdk.ShareSDKUtils;

public class ShareImpl implements IShare {
    private static ShareImpl shareSDK;
    /**
     * Stays -1, which means disabled, when the config value cannot be parsed.
     */
    private int openShare = -1;
    private static final int OPEN_SHARE = 0;

    private ShareImpl() {
        try {
            // Parsing is numeric, so "0", "00" and "-0" all give 0 and enable sharing. " 0" with a
            // space, or a null value, throws and leaves -1.
            openShare = Integer.parseInt(SdkConfig.getInstance().getKey("open_share"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LogUtils.d("ShareImpl--openShare : " + openShare);
    }

    public static ShareImpl getInstance() {
        if (shareSDK == null) {
            synchronized (MapImpl.class) {
                if (shareSDK == null) {
                    shareSDK = new ShareImpl();
                }
            }
        }
        return shareSDK;
    }

    @Override
    public void init(Context application) {
        if (openShare == OPEN_SHARE) {
            ShareSDKUtils.init(application);
        }
    }

    @Override
    public void showShare(Context context, int shareType, String title, String titleUrl, String text,
                          String imagePath, String url, String site, String siteUrl, final IShareCallback callback) {
        // When sharing is off, nothing is shown and the callback is never invoked, so callers get
        // no result at all.
        if (openShare == OPEN_SHARE) {
            // Relays both the plain and the per-platform forms of success and cancel; fail has
            // only the plain form.
            ShareCallback shareCallback = new ShareCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail() {
                    if (callback != null) {
                        callback.onFail();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onSuccess(int platform) {
                    if (callback != null) {
                        callback.onSuccess(platform);
                    }
                }

                @Override
                public void onCancel(int platform) {
                    if (callback != null) {
                        callback.onCancel(platform);
                    }
                }
            };

            // Arguments are forwarded unchanged; shareType and the platform codes are interpreted
            // by ShareSDKUtils.
            ShareSDKUtils.showShare(context, shareType, title, titleUrl, text, imagePath, url, site, siteUrl, shareCallback);
        }
    }
}
