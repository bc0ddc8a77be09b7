// Stand-in for the store SDK shell's floating-window task (outside SDK): a task with a priority.
package com.tencent.ysdk.shell.framework.floatingwindow;

public abstract class a_2 {
    public final int priority;

    public a_2(int priority) {
        this.priority = priority;
    }

    public abstract void b();
}
