/*
 * Creates a fresh PreferenceMigrator on every get call, while Holder keeps one shared factory
 * instance.
 */
package app.platform.info;

public final class StorageFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final StorageFactory INSTANCE = new StorageFactory();
	}

	@Override
	public Object get() {
		return new PreferenceMigrator();
	}
}
