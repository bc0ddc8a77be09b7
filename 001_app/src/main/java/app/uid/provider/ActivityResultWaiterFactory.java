/*
 * Returns a new ActivityResultWaiter on each get call, while Holder exposes one shared factory
 * instance.
 */
package app.uid.provider;

public final class ActivityResultWaiterFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final ActivityResultWaiterFactory INSTANCE = new ActivityResultWaiterFactory();
	}

	@Override
	public Object get() {
		return new ActivityResultWaiter();
	}
}
