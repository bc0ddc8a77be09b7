/*
 * Takes items from the controller and the module and schedules each as a MsgBoxShowTask on the
 * looper at index 0, delayed by its show-after seconds. Construction registers the scheduler with
 * its listener, which must be a MsgBoxWindow because showItem casts it.
 */
package app.msgbox.impl;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.msgbox.MsgItem;

import app.sdk.shell.core.base.log.Logger2;

public class MsgBoxScheduler implements MsgBoxModuleApi, MsgBoxController.MsgBoxCallback {
    public MsgBoxListener listener;

    public MsgBoxScheduler(MsgBoxListener listener) {
        this.listener = listener;
        this.listener.a(this);
    }

    @Override
    public void a() {
    }

    public void showItem(MsgItem item) {
        MsgBoxWindow window = (MsgBoxWindow) listener;
        if (item == null) {
            Logger2.info("YSDK MSGBOX", "Msg is null please check it");
        } else {
            // 按消息指定的延迟时间投递展示任务
            Looper looper = com.tencent.ysdk.shell.framework.d.m().a(0);
            Handler handler = new Handler(looper);
            // For example, 5 seconds gives 5000 ms, and a negative value is clamped to 0.
            long delay = item.getShowAfterSec() * 1000L;
            handler.postDelayed(new MsgBoxShowTask(window, item), delay < 0L ? 0L : delay);
        }
    }
}
