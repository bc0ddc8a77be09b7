// Stand-in for the sign-in SDK shell's state center (outside SDK): keeps the last state the server sent.
package app.sdk.shell.core.module.state;

public class StateCenter {
    private static final StateCenter instance = new StateCenter();
    public final Observer observer = new Observer();

    public static StateCenter getInstance() {
        return instance;
    }

    public static class Observer {
        public volatile boolean flag;
        public volatile int value;

        public void update(boolean flag, int value) {
            this.flag = flag;
            this.value = value;
        }
    }
}
