// Stand-in for the sign-in SDK shell's module manager (outside SDK): starts the modules registered for ServiceLoader and finds them by name.
package app.sdk.shell.core.module;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class ModuleManager {
    private static ModuleManager instance;
    private final Map<String, BaseUserModule> modules = new HashMap<>();

    private ModuleManager() {
        for (BaseUserModule module : ServiceLoader.load(BaseUserModule.class, BaseUserModule.class.getClassLoader())) {
            module.onInit();
            modules.put(module.moduleName, module);
        }
    }

    public static synchronized ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public BaseUserModule getModule(String name) {
        return modules.get(name);
    }
}
