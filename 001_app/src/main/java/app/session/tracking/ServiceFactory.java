/*
 * Returns a new ApplicationState on every get call, while Holder keeps one shared factory
 * instance.
 */
package app.session.tracking;

public final class ServiceFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final ServiceFactory INSTANCE = new ServiceFactory();
	}

	@Override
	public Object get() {
		return new ApplicationState();
	}
}
