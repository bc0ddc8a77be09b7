// Stand-in for LitePal's callback (org.litepal.crud.callback): receives the rows an async find loaded.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
