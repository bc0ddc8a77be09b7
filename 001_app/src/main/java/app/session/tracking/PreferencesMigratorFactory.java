/*
 * Returns a new PreferencesMigrator on every get call, while Holder keeps one shared factory
 * instance.
 */
package app.session.tracking;

public final class PreferencesMigratorFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final PreferencesMigratorFactory INSTANCE = new PreferencesMigratorFactory();
	}

	@Override
	public Object get() {
		return new PreferencesMigrator();
	}
}
