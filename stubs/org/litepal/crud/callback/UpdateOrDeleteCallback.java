// Stand-in for LitePal's callback (org.litepal.crud.callback): receives how many rows an async update or delete changed.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
