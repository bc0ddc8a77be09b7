package app.state.flags;

import k.b.c;

public final class BooleanFlagFactory implements c {

    @Override
    public Object get() {
        return new BooleanFlag();
    }

    /**
     * Holds one shared factory; each get() call still returns a new BooleanFlag.
     */
    public static final class BooleanFlagHolder {
        public static final BooleanFlagFactory FACTORY = new BooleanFlagFactory();
    }
}
