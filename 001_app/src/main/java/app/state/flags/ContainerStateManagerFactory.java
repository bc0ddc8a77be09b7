/*
 * Dagger factory that returns a new ContainerStateManager on each get call. Its nested holder
 * exposes one shared instance of the factory.
 */
package app.state.flags;

import dagger.internal.Factory;

public final class ContainerStateManagerFactory implements Factory {

    @Override
    public Object get() {
        return new ContainerStateManager();
    }

    public static final class AlternateFlagHolder {
        public static final ContainerStateManagerFactory FACTORY = new ContainerStateManagerFactory();
    }
}
