package app.activity.bridge;

import com.bradedex.mao.application.MaoActivity;

import o.w.c.a_2;

public final class UnitCallback implements a_2 {

    /**
     * Stateless singleton; the private constructor keeps INSTANCE the only instance.
     */
    public static final UnitCallback INSTANCE = new UnitCallback();

    private UnitCallback() {
    }

    /**
     * Takes no argument and always returns null.
     */
    @Override
    public final Object invoke() {
        MaoActivity.createDefaultBannerSize();
        return null;
    }
}
