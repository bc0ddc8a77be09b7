/*
 * Returns a new ApplicationState on every get call, while Holder keeps one shared factory
 * instance.
 */
package app.session.tracking;

public final class ApplicationStateFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final ApplicationStateFactory INSTANCE = new ApplicationStateFactory();
	}

	@Override
	public Object get() {
		return new ApplicationState();
	}
}
