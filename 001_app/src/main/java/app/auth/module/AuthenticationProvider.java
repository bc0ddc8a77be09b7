/*
 * Returns AuthenticationFactory's Authentication after passing it to DelayUtil.requireNonNull;
 * get() only delegates, so direct calls and dagger take the same path.
 */
package app.auth.module;

import com.ixtenix.felis.authentication.Authentication;
import app.util2.DelayUtil;

public final class AuthenticationProvider implements dagger.internal.Factory {
    public static Authentication provideAuthentication() {
        Authentication authenticator = AuthenticationFactory.getAuthentication();
        DelayUtil.requireNonNull(authenticator);
        return authenticator;
    }

    @Override
    public Object get() {
        return provideAuthentication();
    }
}
