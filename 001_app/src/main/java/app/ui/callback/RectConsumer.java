/*
 * Stateless singleton one-argument Kotlin function that forwards a Rect to the activity's overlap
 * notification and returns null.
 */
package app.ui.callback;

import android.graphics.Rect;

import com.bradedex.mao.application.MaoActivity;

import kotlin.jvm.functions.Function1;

public final class RectConsumer implements Function1 {
    public static final RectConsumer INSTANCE = new RectConsumer();

    private RectConsumer() {
    }

    @Override
    public final Object invoke(Object rect) {
        // The cast throws ClassCastException for a non-Rect argument, while null passes through.
        MaoActivity.onTouchAfterOverlappingNotify((Rect) rect);
        return null;
    }
}
