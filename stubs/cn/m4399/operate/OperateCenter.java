// Stand-in for the 4399 operate SDK (outside channel SDK): sign-in answers as a guest, recharge answers unpaid, real-name verification is cancelled, and the quit question is a plain dialog.
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class OperateCenter {
    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User user);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public interface OnPhoneBindResultListener {
        void onPhoneBindResult(int resultCode, String phone);
    }

    public interface OnCheckPhoneBindStateListener {
        void onCheckPhoneBindState(int resultCode, String phone);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String message);
    }

    public interface NameAuthSuccessListener {
        void onAuthSuccess(int authResultCode);

        void onCancel();
    }

    /** Result codes of the stand-in. */
    public static final int SUCCESS = 16;
    public static final int NOT_INITIALISED = 17;
    public static final int UNPAID = 22;

    private static OperateCenter instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OperateCenterConfig config;
    private OnInitGloabListener globalListener;
    private User user;

    public static synchronized OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Activity activity, final OnInitGloabListener listener) {
        globalListener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinished(user != null, user);
            }
        });
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getCurrentAccount() {
        return user;
    }

    public void login(Activity activity, final OnLoginFinishedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    listener.onLoginFinished(false, NOT_INITIALISED, null);
                    return;
                }
                // Signs in a guest without showing any screen, unlike the 4399 SDK, which shows
                // its own login UI; the uid here is built only from the game key.
                user = new User("guest-" + config.gameKey, "Guest");
                listener.onLoginFinished(true, SUCCESS, user);
            }
        });
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        user = null;
        login(activity, listener);
    }

    public void logout() {
        if (user != null) {
            user = null;
            if (globalListener != null) {
                globalListener.onUserAccountLogout(false);
            }
        }
    }

    /**
     * The amount, order id, goods name and activity are ignored and no payment screen opens: the
     * listener always hears unpaid, unlike the 4399 SDK, which takes the player to payment.
     */
    public void recharge(Activity activity, int yuan, String orderId, String goodsName, final OnRechargeFinishedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRechargeFinished(false, UNPAID, "unpaid");
            }
        });
    }

    /**
     * Always cancels without any dialog, unlike the 4399 SDK, which shows its real-name form, so
     * an account here is never verified by real name.
     */
    public void nameAuthentication(Activity activity, final NameAuthSuccessListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void bindPhone(Activity activity, final OnPhoneBindResultListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPhoneBindResult(NOT_INITIALISED, "");
            }
        });
    }

    public void checkBindPhoneState(final OnCheckPhoneBindStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckPhoneBindState(NOT_INITIALISED, "");
            }
        });
    }
}
