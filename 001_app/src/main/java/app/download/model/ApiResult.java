/*
 * Declares no fields; its toString always returns the same text, with code 0, null message, false
 * result and null data.
 */
package app.download.model;

import java.io.Serializable;

public class ApiResult<T> implements Serializable {

    @Override
    public String toString() {
        return "ApiResult{" +
                "code=" + 0 +
                ", message='" + null + '\'' +
                ", result=" + false +
                ", data=" + null +
                '}';
    }
}
