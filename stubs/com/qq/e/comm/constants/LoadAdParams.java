// Stand-in for the GDT ad SDK's request extras (outside SDK).
package com.qq.e.comm.constants;

import java.util.HashMap;
import java.util.Map;

public class LoadAdParams {
    private final Map<String, String> devExtra = new HashMap<>();

    public void setDevExtra(Map<String, String> extra) {
        devExtra.clear();
        devExtra.putAll(extra);
    }
}
