/*
 * Process-wide holder of one user's avatar URL, access token and decoded bitmap, tied to an
 * openId. setOwner replaces the owner and clears the bitmap. showAvatar and getAccessToken serve
 * data only while the current login's open id matches the stored owner. showAvatar either posts
 * the cached bitmap to the view or starts an AvatarDownloader thread, which fills the bitmap and
 * shows it through ImageSetter.
 */
package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ysdk.module.user.UserLoginRet;

import inner.sdk.core.impl.base.util.GuestUtils;
import inner.sdk.core.impl.module.user.LoginManager;

public class AvatarCache {
    /**
     * Created lazily with double-checked locking, where volatile makes the new object visible
     * across threads; reset nulls it, so the next getInstance builds an empty cache.
     */
    public static volatile AvatarCache instance;

    public String openId = "";
    public String accessToken = "";
    public String avatarUrl = "";
    public Bitmap avatarBitmap = null;

    public static Bitmap getAvatarBitmap(AvatarCache cache) {
        return cache.avatarBitmap;
    }

    /**
     * Stores the bitmap and returns that same bitmap.
     */
    public static Bitmap setAvatarBitmap(AvatarCache cache, Bitmap bitmap) {
        cache.avatarBitmap = bitmap;
        return bitmap;
    }

    public static AvatarCache getInstance() {
        if (instance == null) {
            synchronized (AvatarCache.class) {
                if (instance == null) {
                    instance = new AvatarCache();
                }
            }
        }
        return instance;
    }

    public static String getAvatarUrl(AvatarCache cache) {
        return cache.avatarUrl;
    }

    /**
     * Returns the URL only for a non-empty openId equal to the stored owner; otherwise it returns
     * an empty string.
     */
    public String getAvatarUrlFor(String openId) {
        return !GuestUtils.isEmpty(openId) && openId.equals(this.openId) ? avatarUrl : "";
    }

    /**
     * Does nothing unless the logged-in open id matches the owner. With a cached bitmap it posts
     * that bitmap to the view's thread; with only a URL it downloads on a new thread; with
     * neither, the view is left unchanged.
     */
    public void showAvatar(final ImageView imageView) {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();
        if (!GuestUtils.isEmpty(ret.open_id) && ret.open_id.equals(openId)) {
            if (avatarBitmap != null) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(avatarBitmap);
                    }
                });
            } else if(!GuestUtils.isEmpty(avatarUrl)) {
                new Thread(new AvatarDownloader(this, imageView)).start();
            }
        }
    }

    public void setOwner(String openId, String accessToken, String avatarUrl) {
        // The owner test uses reference comparison, so only the very same String object skips the
        // reset, and an empty openId always resets all four fields.
        if (GuestUtils.isEmpty(openId) || this.openId != openId) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.avatarUrl = avatarUrl;
            this.avatarBitmap = null;
        }
    }

    public String getAccessToken() {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();
        return !GuestUtils.isEmpty(ret.open_id) && ret.open_id.equals(openId) ? accessToken : "";
    }

    public void reset() {
        instance = null;
    }
}
