/*
 * Creates a fresh PreferenceMigrator on every get call, while Holder keeps one shared factory
 * instance.
 */
package app.platform.info;

public final class PreferenceMigratorFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final PreferenceMigratorFactory INSTANCE = new PreferenceMigratorFactory();
	}

	@Override
	public Object get() {
		return new PreferenceMigrator();
	}
}
