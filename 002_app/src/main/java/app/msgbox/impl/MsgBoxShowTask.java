/*
 * Runnable that shows one message according to its type and then reports a show event. Types 1
 * (pop view), 2 (tips view) and 4 (H5 page) each build an a_2 subclass constructed with 2 whose
 * b() creates the view, and pass it to c.a().a. Type 3 shows a long toast at once, and any other
 * type returns before reporting. Each b() reads presenter.currentItem at its own run time, not the
 * item captured here, and binds a clone that carries its own BubbleCommand.
 */
package app.msgbox.impl;

import android.widget.Toast;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.floatingwindow.a_2;
import com.tencent.ysdk.shell.framework.floatingwindow.c;

import app.sdk.shell.core.base.stat.GuestUtils;
import app.sdk.shell.core.base.ui.ScreenUtil;
import app.sdk.shell.core.module.icon.floating.command.BubbleCommand;

import java.util.HashMap;

/**
 * 消息展示任务
 */
public class MsgBoxShowTask implements Runnable {
    public final MsgItem msgItem;
    public final MsgBoxWindow presenter;

    public MsgBoxShowTask(MsgBoxWindow presenter, MsgItem msgItem) {
        this.presenter = presenter;
        this.msgItem = msgItem;
    }

    @Override
    public void run() {
        // currentItem is set first because openUrl and every deferred view task read it rather
        // than msgItem.
        try {
            // 保证拿到现在的消息
            presenter.currentItem = msgItem;

            // 记得获取也要获取当前消息id
            String loadApage = msgItem.getH5Url();
            String msgId = msgItem.getMessageId();

            String eventID = "YSDK_MsgBox_";
            String logAction = "";

            // The report is built after the task is handed over, so it records the request to show
            // rather than the view appearing. For example, type 1 reports "YSDK_MsgBox_POP" with
            // action showPopView.
            switch (msgItem.getMessageType()) {
                case 1: {
                    a_2 popViewTaskIn =
                            new a_2(2) {
                                @Override
                                public void b() {
                                    try {
                                        // openUrl runs before the view is built. Any exception in
                                        // this task is printed and the view is skipped.
                                        presenter.openUrl(presenter.currentItem.getBgPicUrl(), "2");
                                        MsgItem item = presenter.currentItem.cloneSelf();
                                        item.setBubbleCommand(new BubbleCommand(item));
                                        // The pop view is added to the window before bindItem and
                                        // is not kept in presenter.popupView, so dismiss does not
                                        // reach it.
                                        MsgBoxPopView popView = new MsgBoxPopView(com.tencent.ysdk.shell.framework.d.m().p());
                                        presenter.addToWindow(popView);
                                        popView.bindItem(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                    c.a().a(popViewTaskIn);
                    eventID += "POP";
                    logAction = "showPopView";
                    break;
                }
                case 4: {
                    a_2 h5ViewTaskIn =
                            new a_2(2) {
                                @Override
                                public void b() {
                                    HashMap<String, String> h5Params = new HashMap<>();
                                    // These become extra page parameters. MsgBoxH5Callback runs
                                    // the same BubbleCommand stored on the clone when its a(int)
                                    // is called.
                                    h5Params.put("pushId", presenter.currentItem.getMessageId());
                                    h5Params.put("businessId", presenter.currentItem.getBussinessId());
                                    presenter.openUrl(presenter.currentItem.getH5Url(), "3");
                                    MsgItem item = presenter.currentItem.cloneSelf();
                                    BubbleCommand command = new BubbleCommand(item);
                                    item.setBubbleCommand(command);
                                    com.tencent.ysdk.shell.framework.o.c.a_2.a(com.tencent.ysdk.shell.framework.d.m().p(),
                                            com.tencent.ysdk.shell.framework.o.a_2.a(item.getH5Url(), item.getMessageId(),
                                                    item.getBussinessId()), null, 8, h5Params, new MsgBoxH5Callback(command));
                                }
                            };
                    c.a().a(h5ViewTaskIn);
                    eventID += "SHOW_H5";
                    logAction = "showH5View";
                    break;
                }
                case 2: {
                    a_2 tipsViewTaskIn =
                            new a_2(2) {
                                @Override
                                public void b() {
                                    try {
                                        presenter.openUrl(presenter.currentItem.getBgPicUrl(), "4");
                                        // Stored in presenter.popupView, which
                                        // MsgBoxModuleImpl.dismiss closes; a later tips message
                                        // replaces the reference.
                                        presenter.popupView = new MsgBoxTipsView(com.tencent.ysdk.shell.framework.d.m().p());
                                        MsgItem item = presenter.currentItem.cloneSelf();
                                        item.setBubbleCommand(new BubbleCommand(item));
                                        // Height -2 is WRAP_CONTENT and the width is the full
                                        // screen width. Failures are ignored with no log.
                                        presenter.addToWindowSized(presenter.popupView, -2,
                                                ScreenUtil.getScreenWidth(presenter.popupView.getContext()));
                                        presenter.popupView.bindItem(item);
                                    } catch (Exception e) {
                                        // 展示失败时忽略
                                    }
                                }
                            };
                    c.a().a(tipsViewTaskIn);


                    eventID += "SHOW_TIPS";
                    logAction = "showTipsView";
                    break;
                }
                case 3:
                    // Toast直接展示，不经过悬浮窗任务
                    try {
                        // Shown directly from run() with the text of presenter.currentItem, which
                        // at this point is the msgItem just set.
                        Toast.makeText(com.tencent.ysdk.shell.framework.d.m().g(), presenter.currentItem.getText(),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // 展示失败时忽略
                    }

                    eventID += "SHOW_TOAST";
                    logAction = "showToast";


                    break;
                default:
                    // Unknown types produce no view and no report.
                    return;
            }
            // pushId and msg_id both carry the message id, and loadH5 and msg_url both carry the
            // H5 URL, for every type including toast.
            HashMap<String, String> params = new HashMap<>();
            params.put("pushId", msgId);
            params.put("loadH5", loadApage);
            params.put("msg_id", msgId);
            params.put("msg_url", loadApage);
            GuestUtils.report(eventID, 0,  logAction, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
