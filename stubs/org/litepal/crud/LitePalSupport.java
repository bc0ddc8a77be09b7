// Stand-in for LitePal's model base class (org.litepal.crud): a model object saves itself as one row of its class's table.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean save() {
        long id = LitePal.insert(this);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }
}
