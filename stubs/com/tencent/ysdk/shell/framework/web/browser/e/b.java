// Stand-in for the store SDK shell's browser callback (outside SDK).
package com.tencent.ysdk.shell.framework.web.browser.e;

public interface b {
    void a();

    void a(int start);

    void b();
}
