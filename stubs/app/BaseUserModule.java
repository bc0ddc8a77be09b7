// Stand-in for the sign-in SDK shell's user-module base (outside SDK): the shell starts a module with init().
package app;

public abstract class BaseUserModule {
    public void init() {
    }
}
