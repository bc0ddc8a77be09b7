package app.activity.bridge;

import android.graphics.Rect;

import com.bradedex.mao.application.MaoActivity;

import o.w.c.l_2;

public final class RectCallback implements l_2 {

    /**
     * Stateless singleton; the private constructor keeps INSTANCE the only instance.
     */
    public static final RectCallback INSTANCE = new RectCallback();

    private RectCallback() {
    }

    /**
     * The argument must be a Rect or the cast throws ClassCastException. Always returns null.
     */
    @Override
    public final Object invoke(Object obj) {
        MaoActivity.createBannerSize((Rect) obj);
        return null;
    }
}
