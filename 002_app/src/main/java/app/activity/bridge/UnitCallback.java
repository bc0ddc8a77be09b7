/*
 * Singleton Kotlin no-argument callback that calls MaoActivity.createDefaultBannerSize and returns
 * null in place of a result.
 */
package app.activity.bridge;

import com.bradedex.mao.application.MaoActivity;

import kotlin.jvm.functions.Function0;

public final class UnitCallback implements Function0 {

    public static final UnitCallback INSTANCE = new UnitCallback();

    private UnitCallback() {
    }

    @Override
    public final Object invoke() {
        MaoActivity.createDefaultBannerSize();
        return null;
    }
}
