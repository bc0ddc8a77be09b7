/*
 * Assembles a new EngineGameCenter from four provided inputs: the activity, the engine messenger,
 * authentication and a GameCenter. get() pulls every provider first, then checks that
 * EngineModule.INSTANCE exists. It null-checks three of the four inputs by parameter name and then
 * constructs the result.
 */
package app.engine.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.authentication.Authentication;

import app.core.util.NullChecks;
import gamecenter.GameCenter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EngineGameCenterFactory implements Factory {
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<Authentication> authenticationProvider;
    public final Provider<GameCenter> gameCenterProvider;

    /**
     * Constructor order is activity, messenger, authentication, game center, and callers wiring
     * this by hand must pass providers in that order.
     */
    public EngineGameCenterFactory(Provider<FragmentActivity> activityProvider, Provider<EngineMessenger> messengerProvider, Provider<Authentication> authenticationProvider, Provider<GameCenter> gameCenterProvider) {
        this.activityProvider = activityProvider;
        this.messengerProvider = messengerProvider;
        this.authenticationProvider = authenticationProvider;
        this.gameCenterProvider = gameCenterProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        FragmentActivity fragmentActivity = this.activityProvider.get();
        EngineMessenger engineMessenger = this.messengerProvider.get();
        Authentication authentication = this.authenticationProvider.get();
        // All four providers are queried before the module check, so they run even when get() then
        // throws.
        GameCenter gameCenter = this.gameCenterProvider.get();
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineMessenger, "engineMessenger");
            // gameCenter is not passed to checkNotNullParameter, so a null from gameCenterProvider
            // reaches the EngineGameCenter constructor unchanged.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(authentication, "authentication");
            EngineGameCenter engineGameCenter = new EngineGameCenter(fragmentActivity, engineMessenger, authentication, gameCenter);
            NullChecks.checkNotNull(engineGameCenter);
            return engineGameCenter;
        }
        throw null;
    }
}
