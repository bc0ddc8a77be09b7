// Stand-in for the store SDK shell's query description (outside SDK): table, where clause, its arguments, order and limit.
package com.tencent.ysdk.shell.framework.h;

public class c {
    public String table;
    public String selection;
    public String[] selectionArgs;
    public String orderBy;
    public String limit;

    public void d(String table) {
        this.table = table;
    }

    public void c(String selection) {
        this.selection = selection;
    }

    public void a(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public void b(String orderBy) {
        this.orderBy = orderBy;
    }

    public void a(String limit) {
        this.limit = limit;
    }
}
