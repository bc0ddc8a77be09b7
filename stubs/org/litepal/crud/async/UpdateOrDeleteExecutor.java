// Stand-in for LitePal's async executor (org.litepal.crud.async): hands the row count of an async update or delete to its listener on the main thread.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor {
    private UpdateOrDeleteCallback callback;
    private int rowsAffected;
    private boolean finished;

    public synchronized void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
        if (finished) {
            callback.onFinish(rowsAffected);
        }
    }

    public synchronized void finish(int rowsAffected) {
        this.rowsAffected = rowsAffected;
        finished = true;
        if (callback != null) {
            callback.onFinish(rowsAffected);
        }
    }
}
