// Stand-in for the sign-in SDK shell's message-box bridge (outside SDK): holds the controller it is given.
package ext.sdk.shell.core.module.bridge;

public class MsgBoxBridge {
    public final Object controller;

    public MsgBoxBridge(Object controller) {
        this.controller = controller;
    }
}
