/*
 * Wraps the XinGePushManager behind the "push_xinge" config key, turning its numeric events into
 * IPushListener callbacks. Calls must come in order: initPush creates the manager, setPushListener
 * stores the listener and subscribes to message events, and registerPush then reports registration
 * results to that stored listener. While the flag is off, or before initPush has run, every other
 * method returns early or returns an empty token.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.bradedex.pushlib.base.BasePushManager;
import com.braletor.engine_common.event.EventListener;
import com.bradedex.pushlib.xinge.XinGePushManager;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

import org.json.JSONObject;

public class PushImpl {
    private static PushImpl sPushImpl;
    private boolean isOpenXinGe = false;
    /**
     * Stays null until initPush runs with the flag on; each later method checks it before use.
     */
    private XinGePushManager xg;
    /**
     * Set only by setPushListener and read by the registration callbacks, so registering before a
     * listener is stored drops those results.
     */
    private IPushListener mIPushListener;

    private static final String OPEN_XIN_GE_SDK = "0";

    private PushImpl() {
        isOpenXinGe = OPEN_XIN_GE_SDK.equals(SdkConfig.getInstance().getKey("push_xinge"));
        LogUtils.d("PushImpl--openXinGe : " + isOpenXinGe);
    }

    public static PushImpl getInstance() {
        if (sPushImpl == null) {
            synchronized (PushImpl.class) {
                if (sPushImpl == null) {
                    sPushImpl = new PushImpl();
                }
            }
        }
        return sPushImpl;
    }


    /**
     * Does nothing when disabled, leaving xg null so that later calls return early.
     */
    public void initPush(Context context) {
        LogUtils.d("PushImpl--init");
        if (isOpenXinGe) {
            xg = XinGePushManager.getInstance(context);
        }
    }

    public void setPushListener(final IPushListener iPushListener) {
        LogUtils.d("PushImpl--setPushListener");

        if (!isOpenXinGe || xg == null)
            return;

        mIPushListener = iPushListener;

        // The message callback uses the iPushListener argument directly, while the registration
        // callbacks use the stored field.
        xg.addEventListener(new EventListener() {
            @Override
            public void onEvent(int eventId, Object object) {
                try {
                    // Stays "" for click events and unknown ids, so the listener still receives
                    // onMessage with an empty string in those cases.
                    String msg = "";
                    switch (eventId) {
                        case 1:
                            LogUtils.d("ON_PUSH_MESSAGE");
                            msg = (String) object;
                            break;
                        case 2:
                            LogUtils.d("ON_NOTIFACTION_CLICKED");
                            break;

                        // This channel's payload is JSON. optString returns "" when "content" is
                        // absent, so {"title":"a"} yields "".
                        case 3:
                            LogUtils.d("HUAWEI_PUSH_MESSAGE");
                            msg = (String) object;
                            msg = new JSONObject(msg).optString("content");
                            break;
                        case 4:
                            LogUtils.d("XIAOMI_PUSH_MESSAGE");
                            msg = (String) object;
                            break;
                        case 5:
                            LogUtils.d("MEIZU_PUSH_MESSAGE");
                            msg = (String) object;
                            // Only text containing a closing brace is parsed as JSON. Plain text
                            // such as "hello" passes through as is, while {"content":"hi"} becomes
                            // "hi".
                            if (msg.contains("}")) {
                                msg = new JSONObject(msg).optString("content");
                            }
                            break;
                    }

                    if (iPushListener != null) {
                        iPushListener.onMessage(msg);
                    }

                } catch (Exception e) {
                    // A payload of the wrong type or malformed JSON lands here. The error is
                    // logged and onMessage is skipped for that event.
                    LogUtils.d("PushImpl--setPushListener error : " + e.getCause());

                    e.printStackTrace();
                }
            }
        });
    }
    public void registerPush() {
        LogUtils.d("PushImpl--registerPush");
        if (!isOpenXinGe || xg == null) {
            return;
        }

        xg.register(new BasePushManager.OnRegisterPushListener() {
            @Override
            public void onRegisterSuccess(Object object) {
                LogUtils.d("PushImpl--onRegisterSuccess");
                if (mIPushListener != null) {
                    // Passes the manager's result object as a string; the result is dropped if no
                    // listener has been stored yet.
                    mIPushListener.onRegisterSuccess(object.toString());
                }
            }

            @Override
            public void onRegisterFail(int code, String msg) {
                LogUtils.d("PushImpl--onRegisterFail : " + msg);
                if (mIPushListener != null) {
                    mIPushListener.onRegisterFail(msg);
                }
            }
        });
    }

    public void addLocalNotification(Context context, String msg) {
        LogUtils.d("PushImpl--addLocalNotification");
        if (!isOpenXinGe || xg == null) {
            return;
        }
        xg.addLocalNotification(context, msg);
    }


    public void clearLocalNotifications(Context context) {
        LogUtils.d("PushImpl--clearLocalNotifications");
        if (!isOpenXinGe || xg == null) {
            return;
        }

        xg.clearLocalNotifications(context);
    }

    /**
     * Performs the same call as clearLocalNotifications.
     */
    public void cancelAllNotifaction(Context context) {
        LogUtils.d("PushImpl--cancelAllNotifaction");
        if (!isOpenXinGe || xg == null) {
            return;
        }
        xg.clearLocalNotifications(context);
    }
    public String getToken(){
        LogUtils.d("PushImpl--getToken");
        if (!isOpenXinGe || xg == null) {
            // Returns "" rather than null when push is disabled or not yet initialized.
            return "";
        }
        return xg.getToken();
    }
}
