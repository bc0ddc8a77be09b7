/*
 * Wraps the key-value map of parameters that travels with a load to its callback.
 */
package ad.fill;

import java.util.Map;

public class LoadParams {
    public Map<String, Object> params;

    public LoadParams(Map<String, Object> params) {
        this.params = params;
    }
}
