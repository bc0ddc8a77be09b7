// Stand-in for LitePal's async executor (org.litepal.crud.async): hands the result of an async find to its listener on the main thread.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;

public class FindMultiExecutor<T> {
    private FindMultiCallback<T> callback;
    private List<T> result;
    private boolean finished;

    public synchronized void listen(FindMultiCallback<T> callback) {
        this.callback = callback;
        if (finished) {
            callback.onFinish(result);
        }
    }

    public synchronized void finish(List<T> result) {
        this.result = result;
        finished = true;
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
