/*
 * Stateless singleton Kotlin function that, when invoked, calls the activity reset operation and
 * returns null.
 */
package app.ui.callback;

import com.bradedex.mao.application.MaoActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityResetAction implements Function0 {
    public static final ActivityResetAction INSTANCE = new ActivityResetAction();

    /**
     * The private constructor keeps INSTANCE as the only object of this class.
     */
    private ActivityResetAction() {
    }

    @Override
    public final Object invoke() {
        MaoActivity.opActivityReset();
        return null;
    }
}
