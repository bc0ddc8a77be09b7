// Stand-in for the store SDK's floating-icon bubble command (outside SDK); a message item only carries it.
package com.tencent.ysdk.module.icon;

public interface IBubbleCommand {
}
