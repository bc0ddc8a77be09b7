package app.state.flags;

import k.b.c;

public final class AlternateFlagFactory implements c {

    @Override
    public Object get() {
        return new ContainerStateManager();
    }

    /**
     * Holds one shared factory; each get() call builds a new ContainerStateManager.
     */
    public static final class AlternateFlagHolder {
        public static final AlternateFlagFactory FACTORY = new AlternateFlagFactory();
    }
}
