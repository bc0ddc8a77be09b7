/*
 * Singleton Kotlin one-argument callback that casts its argument to Rect, passes it to
 * MaoActivity.createBannerSize, and returns null.
 */
package app.activity.bridge;

import android.graphics.Rect;

import com.bradedex.mao.application.MaoActivity;

import kotlin.jvm.functions.Function1;

public final class RectCallback implements Function1 {

    public static final RectCallback INSTANCE = new RectCallback();

    private RectCallback() {
    }

    @Override
    public final Object invoke(Object obj) {
        MaoActivity.createBannerSize((Rect) obj);
        return null;
    }
}
