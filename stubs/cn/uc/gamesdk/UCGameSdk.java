// Stand-in for the UC game SDK (outside channel SDK): start succeeds for a game id, sign-in answers as a guest session, payment creates the order and answers unpaid (it never finishes), exit is a plain dialog; results reach the registered receivers' @Subscribe methods (1 start, 4/5 sign-in, 7 order, 8 paid, 13 sign-out, 15/16 exit).
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private ParamInfo game;
    private String sid;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object gameParams = params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            game = (ParamInfo) gameParams;
            post(1, null);
        } else {
            post(2, "game id is missing");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // No sign-in screen is shown, unlike the UC SDK, and the sid depends only on the game id,
        // so every login for one game gets the same sid.
        sid = "guest-sid-" + game.getGameId();
        post(4, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        if (sid == null) {
            post(14, "not logged in");
            return;
        }
        String old = sid;
        sid = null;
        post(13, old);
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        if (TextUtils.isEmpty((String) params.get("sign")) || TextUtils.isEmpty((String) params.get("cpOrderId"))) {
            throw new IllegalArgumentException("cpOrderId and sign are required");
        }
        float amount = Float.parseFloat(String.valueOf(params.get("amount")));
        post(7, new OrderInfo("uc-" + params.get("cpOrderId"), amount));
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (d, w) -> post(15, ""))
                .setNegativeButton("Cancel", (d, w) -> post(16, ""))
                .setCancelable(false)
                .show();
    }

    private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (game == null) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void post(final int event, final Object data) {
        main.post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        if (method.getParameterTypes().length == 0) {
                            method.invoke(receiver);
                        } else {
                            method.invoke(receiver, data);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
