/*
 * Adds no members. MsgBoxWindow implements it so that MsgBoxScheduler can take the window as its
 * listener.
 */
package app.msgbox.impl;

import com.tencent.ysdk.shell.framework.j.b;

public interface MsgBoxListener extends b {
}
