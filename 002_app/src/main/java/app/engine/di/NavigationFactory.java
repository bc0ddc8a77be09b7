/*
 * Resolves a Navigation for an activity through the static get. It defers to
 * NavigationProvider.get once EngineModule.INSTANCE is set and the activity is non-null.
 */
package app.engine.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.navigation.Navigation;

import app.core.util.NullChecks;
import dagger.internal.Factory;
import navigation.NavigationProvider;

public final class NavigationFactory implements Factory {
    @Override
    public Object get() {
        throw null;
    }

    public static Navigation get(FragmentActivity fragmentActivity) {
        EngineModule module = EngineModule.INSTANCE;
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            // No instance is created or cached here; the result is whatever NavigationProvider
            // returns.
            Navigation navigation = NavigationProvider.get(fragmentActivity);
            NullChecks.checkNotNull(navigation);
            return navigation;
        }
        throw null;
    }
}
