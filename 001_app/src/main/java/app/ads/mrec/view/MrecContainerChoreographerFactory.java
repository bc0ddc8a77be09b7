/*
 * Dagger factory whose get() builds a new MrecContainerChoreographer on every call; Holder lazily
 * keeps one factory.
 */
package app.ads.mrec.view;

import dagger.internal.Factory;

public final class MrecContainerChoreographerFactory implements Factory {


	public static final class Holder {

		public static final MrecContainerChoreographerFactory instance = new MrecContainerChoreographerFactory();
	}

	@Override
	public Object get() {
		return new MrecContainerChoreographer();
	}
}
