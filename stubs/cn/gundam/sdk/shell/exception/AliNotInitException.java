// Stand-in for the UC game SDK (outside channel SDK): a call made before the SDK was started.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk is not initialised");
    }
}
