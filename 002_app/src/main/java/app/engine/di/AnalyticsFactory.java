/*
 * Supplies, on each get() call, the object GameCenterProvider.getGameCenter builds from the
 * activity taken from activityProvider, after confirming that EngineModule.INSTANCE is set.
 */
package app.engine.di;

import androidx.fragment.app.FragmentActivity;

import gamecenter.GameCenterProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite the class name, get() returns whatever GameCenterProvider.getGameCenter yields for the activity.
 */
public final class AnalyticsFactory implements Factory {
    public final Provider<FragmentActivity> activityProvider;

    public AnalyticsFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        // The activity is fetched before the module check, so activityProvider runs even when the
        // method then throws. A null activity fails in checkNotNullParameter under the name
        // "activity".
        FragmentActivity fragmentActivity = this.activityProvider.get();
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            return GameCenterProvider.getGameCenter(fragmentActivity);
        }
        throw null;
    }
}
