// Stand-in for the Vivo union SDK (outside channel SDK): receives the orders paid but not yet delivered (a list of OrderResultInfo).
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List list);
}
