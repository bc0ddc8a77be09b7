// Stand-in for the store SDK shell's module listener (outside SDK): receives the module that attaches.
package com.tencent.ysdk.shell.framework.j;

public interface b {
    void a(Object module);
}
