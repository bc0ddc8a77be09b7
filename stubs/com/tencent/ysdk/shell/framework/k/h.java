// Stand-in for the store SDK shell's request callback (outside SDK): receives the response object.
package com.tencent.ysdk.shell.framework.k;

public interface h {
    void a(Object response);
}
