// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): resets the walker's state on the main thread once the last session has finished.
package viewability.sdk;

public final class TreeWalkerReset implements Runnable {
    private final TreeWalker walker;

    public TreeWalkerReset(TreeWalker walker) {
        this.walker = walker;
    }

    @Override
    public void run() {
        walker.a_4.clear();
    }
}
