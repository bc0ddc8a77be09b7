/*
 * Contract for a settable boolean; BooleanFlag backs it with an AtomicBoolean.
 */
package app.state.flags;

public interface Flag {

    void setFlag(boolean flag);

    boolean getAndSetFlag(boolean flag);
}
