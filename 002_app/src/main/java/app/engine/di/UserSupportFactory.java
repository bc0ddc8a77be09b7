/*
 * Supplies the UserSupport that SupportCenterProvider.get returns for the activity from
 * activityProvider. It first confirms EngineModule.INSTANCE and a non-null activity.
 */
package app.engine.di;

import androidx.fragment.app.FragmentActivity;

import app.core.util.NullChecks;
import app.usersupport.SupportCenterProvider;
import app.usersupport.UserSupport;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserSupportFactory implements Factory {
    public final Provider<FragmentActivity> activityProvider;

    public UserSupportFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        FragmentActivity fragmentActivity = this.activityProvider.get();
        if (module != null) {
            // Unlike the other activity-based factories here, the null-check label is
            // "fragmentActivity", so a missing activity is reported under that name.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
            UserSupport userSupport = SupportCenterProvider.get(fragmentActivity);
            NullChecks.checkNotNull(userSupport);
            return userSupport;
        }
        throw null;
    }
}
