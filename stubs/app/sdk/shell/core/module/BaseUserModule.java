// Stand-in for the sign-in SDK shell's module base (outside SDK): a module under a name, started once by the module manager.
package app.sdk.shell.core.module;

public abstract class BaseUserModule {
    public String moduleName;

    public void onInit() {
    }
}
