package app.msgbox.impl;

import com.tencent.ysdk.shell.framework.j.a_2;

/**
 * 消息盒子调度端的框架接口
 */
public interface MsgBoxModuleApi extends a_2 {
}
