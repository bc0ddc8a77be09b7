/*
 * Flag backed by an AtomicBoolean that starts false. getAndSetFlag writes the new value and
 * returns the previous one atomically.
 */
package app.state.flags;

import java.util.concurrent.atomic.AtomicBoolean;

public class BooleanFlag implements Flag {

    public final AtomicBoolean flag = new AtomicBoolean(false);

    @Override
    public void setFlag(boolean flag) {
        this.flag.set(flag);
    }

    @Override
    public boolean getAndSetFlag(boolean flag) {
        return this.flag.getAndSet(flag);
    }
}
