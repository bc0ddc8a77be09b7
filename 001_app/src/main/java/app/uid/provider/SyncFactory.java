/*
 * Returns a new ActivityResultWaiter on each get call, while Holder exposes one shared factory
 * instance.
 */
package app.uid.provider;

public final class SyncFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final SyncFactory INSTANCE = new SyncFactory();
	}

	@Override
	public Object get() {
		return new ActivityResultWaiter();
	}
}
