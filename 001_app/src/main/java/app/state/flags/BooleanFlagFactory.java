/*
 * Dagger factory that builds a new BooleanFlag on each get call. The holder keeps one shared
 * factory instance.
 */
package app.state.flags;

import dagger.internal.Factory;

public final class BooleanFlagFactory implements Factory {

    @Override
    public Object get() {
        return new BooleanFlag();
    }

    public static final class BooleanFlagHolder {
        public static final BooleanFlagFactory FACTORY = new BooleanFlagFactory();
    }
}
