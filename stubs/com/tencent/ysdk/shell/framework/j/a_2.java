// Stand-in for the store SDK shell's module callback (outside SDK).
package com.tencent.ysdk.shell.framework.j;

public interface a_2 {
    void a();
}
