/*
 * Keeps an Activity, looks up a GameCenter for it through AuthenticationFactory, and pairs that
 * with the provided Authentication to build an AuthGatedGameCenter.
 */
package app.auth.module;

import android.app.Activity;
import android.content.Context;
import gamecenter.AuthGatedGameCenter;
import gamecenter.GameCenter;

public final class ActivityAuthModule {
    public final Activity activity;

    public ActivityAuthModule(Activity activity, Context context) {
        this.activity = activity;
    }

    public final GameCenter getAuthenticator() {
        return AuthenticationFactory.findImplementation(activity);
    }

    public AuthGatedGameCenter getSessionHandler() {
        // Nothing here caches the result, so each call repeats both lookups.
        return AuthenticationFactory.createSession(AuthenticationProvider.provideAuthentication(), getAuthenticator());
    }
}
