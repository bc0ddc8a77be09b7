/*
 * Builds a SceneTimeTracker per get call from two inputs: a k.a made from the SharedPreferences
 * provider, and an ApplicationState resolved immediately from its provider.
 */
package app.session.tracking;

import android.content.SharedPreferences;

public final class ManagerFactory implements k.b.c {
	public final l.a.a<SharedPreferences> prefsProvider;
	public final l.a.a<ApplicationState> sessionProvider;

	public ManagerFactory(l.a.a<SharedPreferences> prefsProvider,
						  l.a.a<ApplicationState> sessionProvider) {

		this.prefsProvider = prefsProvider;
		this.sessionProvider = sessionProvider;
	}

	@Override
	public Object get() {
		// Only the ApplicationState is fetched during this call; the preferences stay unresolved
		// and reach SceneTimeTracker as the k.a value.
		final k.a prefsProvider = k.b.b.a(this.prefsProvider);
		final ApplicationState sessionState = this.sessionProvider.get();

		return new SceneTimeTracker(prefsProvider, sessionState);
	}
}
