/*
 * Holds the display state shared by the show tasks: the current item, the window manager and the
 * tips view. It adds views as application panels, fetching the window manager again from d.m().d()
 * on each add.
 */
package app.msgbox.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.o.a_2;

// 所有消息展示的入口
public class MsgBoxWindow implements MsgBoxListener {

    public MsgItem currentItem;
    public WindowManager windowManager;
    public MsgBoxTipsView popupView;

    public void addToWindow(View view) {
        windowManager = (WindowManager) com.tencent.ysdk.shell.framework.d.m().d().getSystemService(Context.WINDOW_SERVICE);

        // A view that already has a parent is skipped rather than added again.
        if (view.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(view, params);
        }
    }

    public void addToWindowSized(View view, int viewHeight, int viewWidth) {
        windowManager = (WindowManager) com.tencent.ysdk.shell.framework.d.m().d().getSystemService(Context.WINDOW_SERVICE);

        if (view.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            params.height = viewHeight;
            params.width = viewWidth;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The panel is not focusable and not touch modal, so key input stays with the window
            // beneath and touches outside it pass through.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(view, params);
        }
    }


    /**
     * Called from MsgBoxScheduler's constructor with the scheduler itself. It calls the
     * scheduler's a(), which does nothing.
     */
    @Override
    public void a(Object e) {
        ((MsgBoxModuleApi)e).a();
    }

    /**
     * Uses currentItem's duration, message id and business id, so currentItem must be set first,
     * as MsgBoxShowTask.run does.
     */
    public final void openUrl(String url, String msgType) {
        a_2.a(
                currentItem.getDuration(),
                a_2.a(url, currentItem.getMessageId(), currentItem.getBussinessId()),
                msgType,
                false);
    }
}
