/*
 * Builds a SceneTimeTracker per get call from two inputs: a dagger.Lazy made from the SharedPreferences
 * provider, and an ApplicationState resolved immediately from its provider.
 */
package app.session.tracking;

import android.content.SharedPreferences;

public final class SceneTimeTrackerFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<SharedPreferences> prefsProvider;
	public final javax.inject.Provider<ApplicationState> sessionProvider;

	public SceneTimeTrackerFactory(javax.inject.Provider<SharedPreferences> prefsProvider,
						  javax.inject.Provider<ApplicationState> sessionProvider) {

		this.prefsProvider = prefsProvider;
		this.sessionProvider = sessionProvider;
	}

	@Override
	public Object get() {
		// Only the ApplicationState is fetched during this call; the preferences stay unresolved
		// and reach SceneTimeTracker as the dagger.Lazy value.
		final dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefsProvider);
		final ApplicationState sessionState = this.sessionProvider.get();

		return new SceneTimeTracker(prefsProvider, sessionState);
	}
}
