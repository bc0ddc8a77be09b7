/*
 * Enforces real-name verification, play-time limits for minors and visitors, and top-up limits for
 * minors, keeping its state in one lazily created singleton and in the private "limit" preferences
 * file. After init stores the Activity and channel, checkIsVerify starts a status request through
 * Initialization. That result and the other verification results all pass through
 * parseUsercenterJson, which saves the verify, age and switch flags and builds the time and charge
 * limit lists that VerifyLimitHelper and HistoryQueryHelper use. Play time is measured between
 * onResume and onPause and at each periodic check, while a Timer sends behaviour pings and a
 * scheduled job asks isShowIDCardView each minute whether to block. Blocks and warnings go through
 * one shared NewDialogUI shown on the UI thread, and analytics go out through sendEventId.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import com.quanorix.Initialization;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;
import com.ixtenix.talkingfriends.bradedex.bean.ServerLimitData;
import com.ixtenix.talkingfriends.bradedex.config.PlatformConfig;
import com.ixtenix.talkingfriends.bradedex.listener.CanCahrgeMoneyCallback;
import com.ixtenix.talkingfriends.bradedex.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.LimitMoneyListener;
import com.ixtenix.talkingfriends.bradedex.listener.LoadRealMsgListener;
import com.ixtenix.talkingfriends.bradedex.listener.LoaderIsVerifyListener;
import com.ixtenix.talkingfriends.bradedex.listener.OnLimitBeforeLoginListener;
import com.ixtenix.talkingfriends.bradedex.listener.PeriodTimeCallback;
import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;
import com.ixtenix.talkingfriends.bradedex.listener.VerificationResultCallBack;
import com.ixtenix.talkingfriends.bradedex.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class LimitUtils {
    private final String TAG = "LIBADS_LimitUtils";

    /**
     * The one shared instance created by getInstance; the timer task, the scheduled job and every
     * listener below work on this same object and its fields.
     */
    private static LimitUtils instance;
    /**
     * Receives the outcome of the main verification flow from verificationResultListener; the
     * channel callback on the next line receives the results of saveVeriftStateAndAge and
     * saveVeriftStateAndPi.
     */
    private VerificationResultCallBack mVerificationResultCallBack;
    private ChannnelVerificationCallBack mChannnelVerificationCallBack;
    /**
     * In-memory visitor and adult flags set through setData; isShowIDCardView uses them to decide
     * which exhausted-time flag to save, while most other checks read the saved "verify" and "age"
     * preferences instead.
     */
    private boolean isVisotor;
    private boolean isAdults;

    /**
     * Local defaults, used only when the server sends no limit array: visitors get 60 minutes per
     * 15-day period, verified minors 90 minutes per childDay (1) day, and holidays 180 minutes;
     * parseUsercenterJson multiplies these minutes by 60 before storing them.
     */
    private int visitorTime = 60;
    private int day = 15;
    private int childTime = 90;
    private int childDay = 1;
    private int holidayTime = 180;

    /**
     * Default charge caps in hundredths of the amount shown in the tips, as the division by 100
     * there shows: 5000 is shown as 50 per payment and 20000 as 200 per child_month (30) days for
     * ages 8 to 15.
     */
    private int child8_16Money_single = 5000;
    private int child8_16Money_month = 20000;
    private int child_month = 30;

    /**
     * The same defaults for ages 16 and 17: 10000 is shown as 100 per payment and 40000 as 400 per
     * 30 days.
     */
    private int child16_18Money_single = 10000;
    private int child16_18Money_month = 40000;

    private Activity mActivity;
    private RemainingTimeCallback mRemainingTimeCallback;
    private SharedPreferences sp;
    /**
     * A channel listed here makes init save "isChannelVerfy" as true, so verification is handed to
     * the ChannelVerifyInterface instead of this class's own verification screen.
     */
    private List<String> channelList = Arrays.asList("huawei", "huaweisingle", "samsungonline", "samsung", "htcsingle", "coolpad");
    private String mChannelName = "bradedex";
    /**
     * Both lists are built by parseUsercenterJson; each entry holds a period in days and a limit
     * in seconds (time list) or hundredths (charge list). The time list stays null until the first
     * parse, which makes updateTodayGameTime return without saving.
     */
    private List<ServerLimitData> gameTimeLimitList;
    private List<ServerLimitData> gameChargeLimitList;
    /**
     * The window in which minors may play, in seconds since midnight: 28800 / 3600 = 8:00 and
     * 79200 / 3600 = 22:00; the server's underage_service_time can replace both values.
     */
    private int underageStartTimeSec = 28800;
    private int underageEndTimeSec = 79200;

    /**
     * Per-payment cap in hundredths; -1 means no cap has been set, and isAllowRecharge then lets a
     * minor's payment through without calling VerifyLimitHelper.canCharge.
     */
    private int maxSingleAmount = -1;

    /**
     * Gate for the periodic check and the pings: set by checkIsVerify, onResume and each parse,
     * cleared by onPause and by each blocking dialog, so a player who was just blocked is not
     * blocked again every minute.
     */
    private boolean shouldCountTime = false;

    /**
     * Static single-thread scheduler shared by all instances; each call to scheduleTimeStart adds
     * another periodic job to it.
     */
    private final static ScheduledExecutorService excutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set by accountType; the verification listener checks for type 1 and isAllowRecharge picks
     * its second visitor tip for types 2 and 4. It stays -1 until the host sets it.
     */
    private int accountType = -1;
    private String mOpenId;
    /**
     * Age from the last parsed result; init resets it to 0, and it is passed to
     * VerifyLimitHelper.verifyGameTime.
     */
    private int mAge = 0;

    /**
     * Ping settings from the status result: pingInterval seconds between reports, and
     * remainingTotalPing and remainingTotal seconds of play left for reporting and for blocking
     * respectively; both remaining values default to 3600.
     */
    private int pingInterval = 60;
    private int remainingTotalPing = 3600;
    private int remainingTotal = 3600;

    /**
     * Behaviour pings run only when the status result's action_report is 2, which is also the
     * default.
     */
    private int actionReport = 2;
    /**
     * Seconds of play counted by the ping timer since the last parse or logout; isShowIDCardView
     * compares it with remainingTotal.
     */
    private int appStartRemaingTime;

    private ChannelVerifyInterface channelVerifyInterface;

    /**
     * Dialog titles, messages and button labels; the %s placeholders are filled by String.format
     * with hours, minutes, days or amounts.
     */
    private static final String tips_bind_phone_title = "账号提示";
    private static final String tips_bind_phone = "游客模式无法保障账号安全，容易丢失数据，请前往绑定账号。";
    public static final String tips_button_bind = "前往绑定";
    public static final String tips_button_cancle = "取消";

    private static final String tips_content_success = "实名认证成功";
    private static final String tips_login_content = "游客体验时间结束，请前往实名认证。";
    private static final String tips_login_content_huawei = "游客体验时间结束，退出游戏或重新登录并实名认证。";
    private static final String tips_login_content_finishgame = "按国家规定，当天游戏时长已达到上限，请明天再继续游戏。";
    private static final String tips_login_content_rest = "因未满18周岁，晚上 %s 点 - 早上 %s 点暂时不能进行游戏。";
    private static final String tips_charge_content_7 = "超过限额，%s 周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
    private static final String tips_charge_content_8 = "按国家规定，未满8周岁的玩家暂时不能充值。";
    private static final String tips_charge_content_16 = "超过限额，8周岁以上未满16周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
    private static final String tips_charge_content_18 = "超过限额，16周岁以上未满18周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
    private static final String tips_remain_time_verify = "今日游戏时间剩余 %s 分钟，请注意合理安排时间。";
    private static final String tips_remain_time_visitor = "游客模式体验时间剩余 %s 分钟，请实名后再进行游戏。";
    private static final String tips_charge_title = "无法充值";
    private static final String tips_charge_content_visitor = "游客模式下无法进行充值，请前往实名认证。";
    private static final String tips_charge_content_visitor2 = "该账号还未实名认证，无法充值，请前往实名认证。";
    private static final String tips_button_entergame = "进入游戏";
    private static final String tips_login = "防沉迷提示";

    public static final String tips_button_confrim = "确认";
    public static final String tips_name = "前往实名";
    public static final String tips_botton_wait ="稍后操作";
    public static final String tips_button_tomorrow = "知道了";

    /**
     * Handles the result of the main verification screen. A success may show a prompt and then
     * reports event 190 with the age. It then forces verification_open and verified to true before
     * parseUsercenterJson runs, so the saved state treats the player as verified whatever those
     * keys held in the message.
     */
    private VerificationResultListener verificationResultListener = new VerificationResultListener() {
        @Override
        public void onSuccess(String msg) {
            try {
                JSONObject json = new JSONObject(msg);
                // Refreshes the remaining-play values that the timer and isShowIDCardView compare
                // against; a missing key falls back to one hour.
                remainingTotalPing = json.optInt("remaining_second_1", 60 * 60);
                remainingTotal = json.optInt("remaining_second_2", 60 * 60);
                int verify_state = json.optInt("verify_state", -1);
                boolean not_user_center = json.optBoolean("not_user_center", false);

                String single = PlatformConfig.getInstance().get("single");
                String isHideLogo = PlatformConfig.getInstance().get("hide_logo");
                // A type 1 account on a build whose "single" config is "2" and whose logo is not
                // hidden gets the bind-account prompt. Any other account gets the success prompt.
                // Both happen only when verify_state is not 1 and not_user_center is true.
                if (accountType == 1 && single.equals("2") && !"1".equals(isHideLogo) && verify_state != 1 && not_user_center) {
                    startActivity(-1, -1, tips_button_cancle, tips_button_bind, tips_bind_phone_title, tips_bind_phone, false, tips_name);
                } else if (verify_state != 1 && not_user_center) {
                    startActivity(-1, -1, tips_button_cancle, tips_name, tips_name, tips_content_success, true, tips_button_entergame);
                }

                JSONObject object = new JSONObject();
                // The event reports age 7 when the result carries no age.
                object.putOpt("age", json.optInt("age", 7));
                sendEventId(190, object.toString());

                json.put("verification_open", true);
                json.put("verified", true);
                parseUsercenterJson(json.toString());
                if (mVerificationResultCallBack != null) {
                    mVerificationResultCallBack.onSuccess(json.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg, int code) {
            // On failure the player becomes a visitor again. The last dialog, found through the
            // static NewDialogUI.mTitle, is shown again: the login block reappears, or a charge
            // block is passed to the host through setLimitMoney with code 1003.
            LogUtil.d(TAG, "验证失败:  " + msg + "  " + code);
            setData(true, false);
            if (NewDialogUI.mTitle.equals(tips_login)) {
                startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content, true, tips_name);
            } else if (NewDialogUI.mTitle.equals(tips_charge_title)) {
                setLimitMoney(1003, 0);
            }

            if (mVerificationResultCallBack != null) {
                mVerificationResultCallBack.onFail(msg, code);
            }
        }
    };
    /**
     * Daemon Timer, so it does not keep the process alive on its own.
     */
    private Timer timer = new Timer(true);
    /**
     * Each tick adds pingInterval to appStartRemaingTime and reports behaviour while the time
     * counted before this tick is still below remainingTotalPing. With pingInterval 60 and
     * remainingTotalPing 3600, ticks 1 to 60 report (the last one sees 3540 before the add), and
     * tick 61 sees 3600 and stops reporting. Ticks do nothing without an open id, while
     * shouldCountTime is false, or when actionReport is not 2.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mOpenId)) return;
            else if(!shouldCountTime) return;
            else if(actionReport != 2) return;

            appStartRemaingTime = appStartRemaingTime + pingInterval;
            Log.d(TAG, "appStartRemaingTime :" + appStartRemaingTime + " remainingTotal: " + remainingTotal + " remainingTotalPing:" + remainingTotalPing);
            if ((appStartRemaingTime - pingInterval) < remainingTotalPing)
                Initialization.getBehaviourJump();
        }
    };

    /**
     * The one dialog reused by all startActivity overloads, created lazily on the UI thread.
     */
    private NewDialogUI dialog;

    public static LimitUtils getInstance() {
        if (instance == null)
            instance = new LimitUtils();
        return instance;
    }

    public void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Must run before anything that reads preferences, because getSP opens the file through
     * mActivity. It saves whether the channel verifies players itself and counts app starts;
     * parseUsercenterJson shows its toast only when that count is 1. It then loads PlatformConfig
     * and registers the verification result listener.
     */
    public void init(Activity activity, String channelName) {
        mAge = 0;
        mActivity = activity;
        mChannelName = channelName;
        if (channelList.contains(channelName)) {
            getSP().edit().putBoolean("isChannelVerfy", true).apply();
            LogUtil.d(TAG, "---进行渠道实名");
        } else {
            getSP().edit().putBoolean("isChannelVerfy", false).apply();
        }
        SharedPreferences sp = getSP();
        int startTimes = sp.getInt("startTimes", 0);
        sp.edit().putInt("startTimes", startTimes + 1).apply();

        PlatformConfig.init(activity);

        Initialization.setVerificationResultListener(verificationResultListener);
    }

    /**
     * Starting 10 seconds after the call and then every 60 seconds, while a player is logged in
     * and counting, asks isShowIDCardView whether to block and then shows the block.
     * isShowIDCardView also closes the current time slice, so during a long session this job saves
     * play time in one-minute slices.
     */
    public void scheduleTimeStart() {
        excutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mOpenId)) {
                    return;
                }

                if (shouldCountTime) {
                    boolean isShowIDCardView = getInstance().isShowIDCardView();
                    if (isShowIDCardView) {
                        getInstance().showIDCardView();
                    }
                }
            }
        }, 10, 60, TimeUnit.SECONDS);
    }

    /**
     * Starts the ping task after 2 seconds, repeating every pingInterval seconds. A TimerTask can
     * be scheduled only once, so when a later status result calls this again, Timer throws
     * IllegalStateException and the catch logs it; the interval stays the one from the first
     * schedule.
     */
    private void scheduleBehaviourTime() {
        try {
            timer.schedule(task, 2 * 1000, pingInterval * 1000);
        } catch (Exception e) {
            Log.d(TAG, "scheduleBehaviourTime :" + e.getMessage());
        }
    }

    private void initData() {
        boolean verify = getSP().getBoolean("verify", false);
        int age = getSP().getInt("age", -99);
        LogUtil.d(TAG, "初始化: " + verify + " " + age + " version 1.10");

        if (!verify)
            isVisotor = true;

        if (age >= 18)
            isAdults = true;
    }

    /**
     * Sets only the in-memory flags; the saved "verify" and "age" preferences are written
     * separately.
     */
    public void setData(boolean isVisotor, boolean isAdults) {
        this.isVisotor = isVisotor;
        this.isAdults = isAdults;
    }

    /**
     * Start of the current measured slice, in epoch milliseconds; it is 0 until onResume or
     * onGameTimeEnd first sets it.
     */
    private long startTime;

    /**
     * Sends the seconds since startTime to updateTodayGameTime and starts a new slice. Slices of 2
     * seconds or less are dropped. While startTime is still 0, the elapsed value equals the whole
     * epoch time in seconds; the second test catches this, so no huge slice is saved. type is
     * passed through: 0 from the periodic check and 1 from onPause.
     */
    public void onGameTimeEnd(int type) {
        long endTime = System.currentTimeMillis();
        int totalTime = (int) ((endTime - startTime) / 1000);
        LogUtil.d(TAG, "单次时长:  " + totalTime);
        if (totalTime > 2 && totalTime != endTime / 1000) {
            updateTodayGameTime(totalTime, type);
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Saves a slice only for a logged-in player whose time limit list exists and whose saved age
     * is under 18. VerifyLimitHelper.verifyGameTime receives the slice and limits, and its period
     * callback stores the period length and accumulated time, which the event payloads in
     * showIDCardView later read as reason and session_duration.
     */
    private void updateTodayGameTime(int totalTime, int type) {
        if (TextUtils.isEmpty(mOpenId)) {
            return;
        }

        if (gameTimeLimitList == null) {
            return;
        }

        int age = getSP().getInt("age", 0);
        if (age >= 18) {
            LogUtil.d(TAG, "isShowIDCardView:age >=18 ");
            return;
        }

        VerifyLimitHelper.verifyGameTime(mOpenId, totalTime, gameTimeLimitList, mRemainingTimeCallback, mAge, type, new PeriodTimeCallback() {
            @Override
            public void periodTime(int periodDay, int totalLimit, int historyTime, int nowLoginTime) {
                LogUtil.d(TAG, "PeriodTimeCallback: periodDay/" + periodDay + " totalLimit/" + totalLimit + " historyTime/" + historyTime + " nowLoginTime/" + nowLoginTime);
                getSP().edit().putInt("limitPeriodDay", periodDay).putInt("limitPeriodTime", historyTime).apply();
            }
        });
    }

    /**
     * Opens the private "limit" preferences once and caches them; mActivity must already be set by
     * init.
     */
    public SharedPreferences getSP() {
        if (sp == null)
            sp = mActivity.getSharedPreferences("limit", Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * Deletes LimitBean rows dated more than one month and three days back. Dates are fixed-width
     * yyyyMMdd strings, so comparing the strings in the query gives the same order as comparing
     * the dates. The delete starts only after the asynchronous find returns at least one row.
     */
    private void deleteMothAgoData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, -3);

        final String condition = format.format(calendar.getTime());
        LogUtil.d(TAG, "删除condition: " + condition);

        LitePal
                .where("date < ? ", condition)
                .findAsync(LimitBean.class)
                .listen(new FindMultiCallback<LimitBean>() {
                    @Override
                    public void onFinish(List<LimitBean> list) {
                        LogUtil.d(TAG, "limitBeans: " + list.size());
                        if (list.size() > 0) {
                            LitePal
                                    .deleteAllAsync(LimitBean.class, "date < ?", condition)
                                    .listen(new UpdateOrDeleteCallback() {
                                        @Override
                                        public void onFinish(int rowsAffected) {
                                            LogUtil.d(TAG, "删除数据是否成功: " + rowsAffected);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Shows the blocking dialog that fits the saved state, reports an event and stops counting.
     * Its branches mirror isShowIDCardView, but it reads preferences itself instead of relying on
     * that method's result. It does nothing when verification is off or the channel is one of the
     * two names excluded below.
     */
    public void showIDCardView() {
        // Until the channel's sign-in settles the limits, the channel answers the block itself.
        if (isLimitLoginOpen && limitBeforLoginListener != null) {
            limitBeforLoginListener.onClick();
            return;
        }
        if (isVerificationOpen() && !mChannelName.equals("huawei") && !mChannelName.equals("huaweisingle")) {
            SharedPreferences sp = getSP();

            // Formatting the current time as yyyy-MM-dd-HH-mm and splitting on '-' gives five
            // parts: index 3 is the 24-hour hour and index 4 the minute.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
            Date date = new Date(System.currentTimeMillis());
            String dateTime = format.format(date);
            String[] split = dateTime.split("-");
            int hour = Integer.parseInt(split[3]);
            int min = Integer.parseInt(split[4]);

            int age = sp.getInt("age", 0);
            boolean verify = sp.getBoolean("verify", false);
            boolean visitorHasGameTime = sp.getBoolean("visitorHasGameTime", false);
            boolean childHasGameTime = sp.getBoolean("childHasGameTime", false);
            LogUtil.d(TAG, "showIDCardView: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);

            //1、已实名 -- 后台关闭防沉迷
            if (isVerificationOpen() && !isLimitOpen() && verify)
                return;

            //2、游客 -- 后台关闭防沉迷
            if (isVerificationOpen() && !isLimitOpen() && !verify) {
                // With verification on but limits off, an unverified player is sent to
                // verification on every call, through showVerifyView, which also reports event
                // 189.
                showVerifyView();
                return;
            }

            //3、后台开启防沉迷
            if (isVerificationOpen() && isLimitOpen()) {
                //是否实名
                if (verify) {
                    //是否未成年
                    if (age < 18) {
                        //是否当天时长已经到上限
                        if (childHasGameTime) {
                            // Daily limit reached: the single button acknowledges the block, and
                            // event 188 carries the saved accumulated time and period length.
                            startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content_finishgame, true, tips_button_tomorrow);
                            try {
                                JSONObject object = new JSONObject();
                                object.putOpt("age", age);
                                object.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                                object.putOpt("reason", sp.getInt("limitPeriodDay", 1));
                                sendEventId(188, object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Stopping the count halts the minute job and the pings until onResume
                            // or a new parse turns counting back on; the other blocking branches
                            // do the same.
                            setShouldCountTime(false);
                            return;
                        }

                        //是否处于防沉迷时间段
                        int allTime = hour * 60 * 60 + min * 60;
                        // Outside the allowed window. allTime counts whole minutes, so 22:30 gives
                        // 81000 > 79200 and is blocked, 07:59 gives 28740 < 28800 and is blocked,
                        // and exactly 22:00 gives 79200 and is still allowed.
                        if (allTime < underageStartTimeSec || allTime > underageEndTimeSec) {
                            int startHour = underageStartTimeSec / 3600;
                            int startMinu = (underageStartTimeSec % 3600) / 60;
                            int endHour = underageEndTimeSec / 3600;
                            int endMinu = (underageEndTimeSec % 3600) / 60;
                            LogUtil.d(TAG, "未成年人" + startHour + "点:" + startMinu + "分---" + endHour + "点:" + endMinu + "分不能游戏");
                            // The message takes the end hour first and the start hour second, so
                            // with the defaults it names the night span from 22 to 8 that is
                            // blocked.
                            startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, String.format(tips_login_content_rest, endHour, startHour), true, tips_button_tomorrow);
                            try {
                                JSONObject object = new JSONObject();
                                object.putOpt("age", age);
                                object.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                                object.putOpt("reason", 0);
                                sendEventId(188, object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            setShouldCountTime(false);
                            return;
                        }
                    }
                } else {

                    //是否游客体验时间到
                    if (visitorHasGameTime) {

                        // Visitor time used up: event 189 is sent with reason 0, and event 188
                        // with age 0 and the saved period values.
                        startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content, true, tips_name);

                        try {
                            JSONObject object = new JSONObject();
                            object.putOpt("reason", 0);
                            sendEventId(189, object.toString());
                            JSONObject object2 = new JSONObject();
                            object2.putOpt("age", 0);
                            object2.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                            object2.putOpt("reason", sp.getInt("limitPeriodDay", 1));
                            sendEventId(188, object2.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        setShouldCountTime(false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Decides whether the player must be blocked now. As side effects it closes the current time
     * slice and may save an exhausted-time flag. It returns false early when verification is off,
     * for the two excluded channels, without an open id, or while counting is off.
     */
    public boolean isShowIDCardView() {
        if (!isVerificationOpen()) {
            return false;
        }

        if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return false;
        }

        if (TextUtils.isEmpty(mOpenId)) {
            return false;
        }

        if (!shouldCountTime) {
            return false;
        }

        SharedPreferences sp = getSP();
        int age = sp.getInt("age", 0);

        // Records the slice since the last check, so each minute of play is saved even if onPause
        // never comes.
        onGameTimeEnd(0);

        // The server's time budget is used up. A minor's flag or a visitor's flag is saved, chosen
        // by the in-memory flags. Age is the saved one, which is 0 for a visitor, so visitors also
        // pass the age test.
        if (appStartRemaingTime >= remainingTotal && age < 18) {

            if (!isAdults && !isVisotor) {
                getSP().edit().putBoolean("childHasGameTime", true).apply();
            }

            if (isVisotor && !isAdults) {
                getSP().edit().putBoolean("visitorHasGameTime", true).apply();
            }


            return true;
        }


        // Current hour and minute, parsed the same way as in showIDCardView.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
        Date date = new Date(System.currentTimeMillis());
        String dateTime = format.format(date);
        String[] split = dateTime.split("-");
        int hour = Integer.parseInt(split[3]);
        int min = Integer.parseInt(split[4]);

        boolean verify = sp.getBoolean("verify", false);
        boolean visitorHasGameTime = sp.getBoolean("visitorHasGameTime", false);
        boolean childHasGameTime = sp.getBoolean("childHasGameTime", false);
        LogUtil.d(TAG, "isShowIDCardView: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);
        //1、已实名 -- 后台关闭防沉迷
        if (isVerificationOpen() && !isLimitOpen() && verify)
            return false;

        //2、游客 -- 后台关闭防沉迷，游客体验时间已结束
        if (isVerificationOpen() && !isLimitOpen() && !verify && visitorHasGameTime)
            return true;

        // With limits on, a verified minor is blocked for a used-up day or for the night window,
        // and a visitor for used-up time. A verified adult always falls through to false.
        LogUtil.d(TAG, "isShowIDCardView enter 3: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);
        //3、后台开启防沉迷
        if (isVerificationOpen() && isLimitOpen()) {
            //是否实名
            if (verify) {
                //是否未成年
                if (age < 18) {
                    //是否当天时长已经到上限
                    if (childHasGameTime) {
                        return true;
                    }

                    int allTime = hour * 60 * 60 + min * 60;
                    LogUtil.d(TAG, "nowSec:" + allTime + "  " + underageEndTimeSec + "  " + underageStartTimeSec);
                    // Same window test as in showIDCardView: a time strictly before the start or
                    // strictly after the end blocks.
                    if (allTime < underageStartTimeSec || allTime > underageEndTimeSec) {
                        LogUtil.d(TAG, "未成年人" + underageEndTimeSec / 3600 + "点-" + underageStartTimeSec / 3600 + "点不能游戏");
                        return true;
                    }
                }
            } else {
                //是否游客体验时间到
                if (visitorHasGameTime) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Blocks at once when the current state calls for it; like the minute job, this also saves a
     * time slice, because isShowIDCardView does.
     */
    public void showTipView() {
        boolean isShow = isShowIDCardView();
        if (isShow) {
            showIDCardView();
        }
    }

    /**
     * Posts to the UI thread and reuses the single dialog. A visible dialog is dismissed first so
     * the new title and text replace it. Nothing happens before init sets mActivity.
     */
    public void startActivity(final String title, final String tips, final boolean showLeft, final String rightName) {
        if (mActivity == null)
            return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "startActivity: " + dialog);
                if (dialog == null) {
                    dialog = new NewDialogUI(mActivity);
                }
                if (dialog.isShowing()) dialog.dismiss();
                if (!dialog.isShowing())
                    dialog.setTitle(title).setContent(tips).setSingerOrDouble(rightName, showLeft).show();

            }
        });
    }

    /**
     * Like the first overload, but also passes the limit type and the allowed amount, which the
     * dialog uses for charge blocks.
     */
    public void startActivity(final int type, final int canChargeMoney, final String title, final String tips, final boolean showLeft, final String rightName) {
        if (mActivity == null)
            return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "startActivity: " + dialog);
                if (dialog == null) {
                    dialog = new NewDialogUI(mActivity);
                }
                if (dialog.isShowing()) dialog.dismiss();
                if (!dialog.isShowing())
                    dialog.setLimitType(type).setChargeMoney(canChargeMoney).setTitle(title).setContent(tips).setSingerOrDouble(rightName, showLeft).show();

            }
        });
    }

    /**
     * The form used by the rest of this class: both button labels, plus CharSequence text so the
     * red spans built by showRemainTimeView keep their styling.
     */
    public void startActivity(final int type, final int canChargeMoney, final String leftButton, final String rightButton, final String title, final CharSequence tips, final boolean showLeft, final String rightName) {
        if (mActivity == null)
            return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "startActivity: " + dialog);
                if (dialog == null) {
                    dialog = new NewDialogUI(mActivity);
                }
                if (dialog.isShowing()) dialog.dismiss();
                if (!dialog.isShowing())
                    dialog.setLimitType(type).setChargeMoney(canChargeMoney).setBtn1(leftButton).setBtn2(rightButton).setTitle(title).setContent(tips).setSingerOrDouble(rightName, showLeft).show();

            }
        });
    }

    /**
     * Opens Initialization's verification screen only for a player who is not saved as verified.
     */
    public void showBradedexIDCardView() {
        boolean verify = getSP().getBoolean("verify", false);
        LogUtil.d(TAG, "showBradedexIDCardView:  " + verify);
        if (!verify)
            Initialization.startVerifyActivity();
    }

    /**
     * Records a finished payment with VerifyLimitHelper.chargeSuccess only for a saved minor while
     * verification and limits are both on; every other case returns without recording it.
     */
    public void updateMothTotalMoney(int money) {
        if (!isVerificationOpen())
            return;

        if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle"))
            return;

        if (isVerificationOpen() && !isLimitOpen())
            return;

        int age = getSP().getInt("age", 0);

        if (isVerificationOpen() && isLimitOpen() && age < 18) {
            VerifyLimitHelper.chargeSuccess(money, mOpenId);
        }
    }

    /**
     * Entry point before a payment. The two excluded channels always pass. A saved verifyState of
     * 1 passes at once, while againLoadRealMsg refreshes the saved status in the background for
     * later checks. Every other state goes through isAllowRecharge.
     */
    public boolean allowToCharge(int money) {
        if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) return true;

        int verifyState = getSP().getInt("verifyState", -1);
        if (verifyState == 1) {
            againLoadRealMsg(new LoadRealMsgListener() {
                @Override
                public void onLoadSuccess() {
                    LogUtil.d(TAG, "---onLoadSuccess-- ");
                }
            });
            return true;
        }

        LogUtil.d(TAG, "---isAllowRecharge-- ");
        return isAllowRecharge(money);
    }

    /**
     * Returns true to allow the payment. Only the case with verification and limits both on can
     * refuse: unverified players, under-8s without charge limit entries, and minors whose payment
     * canCharge rejects. A refusal shows a code 1003 (blocked) or 1002 (amount left) dialog and
     * reports event 187.
     */
    private boolean isAllowRecharge(final int money) {
        //后台关闭实名，放行充值接口
        if (!isVerificationOpen()) {
            LogUtil.d(TAG, "---后台已关闭实名-- ");
            return true;
        }

        //后台开启实名，关闭防沉迷，放行充值接口
        if (isVerificationOpen() && !isLimitOpen()) {
            LogUtil.d(TAG, "---后台开启实名，关闭防沉迷--- ");
            return true;
        }

        //后台开启实名，开启防沉迷
        if (isVerificationOpen() && isLimitOpen()) {
            LogUtil.d(TAG, "---后台开启实名，开启防沉迷--- ");
            SharedPreferences sp = getSP();
            int age = sp.getInt("age", 0);
            boolean verify = sp.getBoolean("verify", false);

            //用户未实名
            if (!verify) {
                // Accounts of type 2 or 4 get the "not yet verified" tip and all others the
                // visitor-mode tip; both dialogs offer the verification button.
                startActivity(1003, 0, tips_button_cancle, tips_name, tips_charge_title, (accountType == 2 || accountType == 4) ? tips_charge_content_visitor2 : tips_charge_content_visitor, false, tips_name);

                try {
                    JSONObject object = new JSONObject();
                    object.putOpt("reason", 1);
                    sendEventId(189, object.toString());
                    JSONObject object2 = new JSONObject();
                    object2.putOpt("age", 0);
                    object2.putOpt("real_currency_amount", 0);
                    object2.putOpt("history_recharge ", 0);
                    object2.putOpt("reason", 0);
                    sendEventId(187, object2.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return false;
            }

            //未满8周岁且没有充值限制配置，禁止充值
            if (age < 8 && gameChargeLimitList.size() == 0) {
                startActivity(1003, 0, tips_button_cancle, tips_name, tips_charge_title, tips_charge_content_8, true, tips_button_confrim);

                try {
                    JSONObject object2 = new JSONObject();
                    object2.putOpt("age", age);
                    object2.putOpt("real_currency_amount", money);
                    object2.putOpt("history_recharge ", 0);
                    object2.putOpt("reason", 0);
                    sendEventId(187, object2.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return false;
            }

            //用户未成年，提示充值金额
            if (age >= 0 && age < 18) {
                // A minor with no per-payment cap is allowed. Otherwise canCharge decides, and its
                // callback shows the dialog when the code it reports is 0.
                if (maxSingleAmount != -1) {

                    int canCharge = VerifyLimitHelper.canCharge(maxSingleAmount, money, gameChargeLimitList, new CanCahrgeMoneyCallback() {
                        @Override
                        public void canCahrgeMoney(int code, int canChargeMoney, int periodDay, int totalMonthChageAmount, int historyMoney) {
                            LogUtil.d(TAG, "---code: " + code + " --允许充值额：" + canChargeMoney + " --周期天： " + periodDay + " --周期允许总额： " + totalMonthChageAmount + " --历史已充值额: " + historyMoney);
                            if (code == 0) {
                                // A single server entry with zero days and zero total is treated
                                // as a complete ban and shown with the under-8 tip.
                                if (gameChargeLimitList.size() == 1 && periodDay == 0 && totalMonthChageAmount == 0) {
                                    int statPeriodDay = gameChargeLimitList.get(0).getStatPeriodDay();
                                    int statTotalLimit = gameChargeLimitList.get(0).getTotalLimit();

                                    if (statPeriodDay == 0 && statTotalLimit == 0) {
                                        startActivity(1003, 0, tips_button_cancle, tips_name, tips_charge_title, tips_charge_content_8, true, tips_button_confrim);

                                        try {
                                            JSONObject object2 = new JSONObject();
                                            object2.putOpt("age", age);
                                            object2.putOpt("real_currency_amount", money);
                                            object2.putOpt("history_recharge ", 0);
                                            object2.putOpt("reason", 0);
                                            sendEventId(187, object2.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                }
                                LogUtil.d(TAG, "---canChargeMoney--- ");
                                // When the callback reports zero days and zero total, the values
                                // shown come from the list instead; with several entries the last
                                // one wins.
                                if (gameChargeLimitList.size() > 0 && periodDay == 0 && totalMonthChageAmount == 0) {
                                    for (ServerLimitData data : gameChargeLimitList) {
                                        periodDay = data.getStatPeriodDay();
                                        totalMonthChageAmount = data.getTotalLimit();
                                    }
                                }
                                // Amounts are divided by 100 for display: maxSingleAmount 5000, 30
                                // days and a 20000 total are shown as 50, 30 and 200. Ages 8 to 15
                                // and 16 to 17 have fixed wording; any other age under 18 gets the
                                // form that prints the age.
                                if (age >= 8 && age < 16) {
                                    startActivity(1002, canChargeMoney, tips_button_cancle, tips_name, tips_charge_title, String.format(tips_charge_content_16, maxSingleAmount / 100, periodDay, totalMonthChageAmount / 100), true, tips_button_confrim);
                                } else if (age >= 16 && age < 18) {
                                    startActivity(1002, canChargeMoney, tips_button_cancle, tips_name, tips_charge_title, String.format(tips_charge_content_18, maxSingleAmount / 100, periodDay, totalMonthChageAmount / 100), true, tips_button_confrim);
                                } else {
                                    startActivity(1002, canChargeMoney, tips_button_cancle, tips_name, tips_charge_title, String.format(tips_charge_content_7, age, maxSingleAmount / 100, periodDay, totalMonthChageAmount / 100), true, tips_button_confrim);
                                }
                                try {
                                    JSONObject object2 = new JSONObject();
                                    object2.putOpt("age", age);
                                    object2.putOpt("real_currency_amount", money);
                                    object2.putOpt("history_recharge ", historyMoney);
                                    object2.putOpt("reason", periodDay);
                                    sendEventId(187, object2.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Allowed only when canCharge returns a negative value.
                    return canCharge < 0;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Call after login with the player's open id. It starts counting, clears VerifyLimitHelper's
     * cache, requests the real-name status (handled by isVerificationResultListener) and requests
     * the pay record (handled by payRecordListener).
     */
    public void checkIsVerify(String openId) {
        mOpenId = openId;
        shouldCountTime = true;
        VerifyLimitHelper.resetCache();

        Initialization.isRealNameVerification();
        Initialization.setIsVerificationResultListener(isVerificationResultListener);
        Initialization.setPayRecordListener(payRecordListener);
        Initialization.getPayRecord();
    }

    public void accountType(int type) {
        LogUtil.d(TAG, "accountType: " + type);
        accountType = type;
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * Central parser for every status and verification result. It resets the counted play time and
     * both exhausted flags. When the JSON has a code, it saves verify, the switches, verifyState
     * and age, and it sets the in-memory flags. It then rebuilds the time and charge lists from
     * the server arrays or the local defaults. Last, it clears VerifyLimitHelper's cache and
     * reloads history for the new lists; this runs even when parsing stopped part way.
     */
    private void parseUsercenterJson(String result) {
        LogUtil.d(TAG, "实名验证成功:  " + result);
        setShouldCountTime(true);

        appStartRemaingTime = 0;
        getSP().edit().putBoolean("visitorHasGameTime", false).putBoolean("childHasGameTime", false).apply();

        boolean verify = false;
        try {
            boolean verificationOpen = false;
            boolean limitOpen = false;
            int verifyState = -1;
            SharedPreferences.Editor edit = getSP().edit();
            JSONObject json = new JSONObject(result);
            // getInt throws when code is not a number. The catch below then skips the rest, and
            // none of these edits take effect, because apply comes later.
            if (json.has("code")) {
                json.getInt("code");
                verify = json.optBoolean("verified", false);
                edit.putBoolean("verify", verify);

                verificationOpen = json.optBoolean("verification_open", false);
                edit.putBoolean("verificationOpen", verificationOpen);

                limitOpen = json.optBoolean("limit_open", false);
                edit.putBoolean("limitOpen", limitOpen);

                verifyState = json.optInt("verify_state", -1);
                edit.putInt("verifyState", verifyState);

                mAge = json.optInt("age", 0);
                edit.putInt("age", mAge);
            }
            if (verify) {

                if (mAge >= 18) {
                    setData(false, true);
                } else if (mAge < 18) {
                    setData(false, false);
                }

                edit.putBoolean("visitorHasGameTime", false);

                String isHideLogo = PlatformConfig.getInstance().get("hide_logo");
                // The toast appears only on the first app start (startTimes is 1), with
                // verification on, the logo not hidden and verify_state not 1.
                if (getSP().getInt("startTimes", 0) == 1 && verificationOpen && !"1".equals(isHideLogo) && verifyState != 1) {
                    Toast.makeText(mActivity, "您的设备实名信息已存在金科游戏平台实名库，目前可以正常进行体验", Toast.LENGTH_LONG).show();
                }
            } else {
                setData(true, false);
            }
            edit.apply();
            LogUtil.d(TAG, "后台是否实名 " + verify);

            final JSONObject underageObj = json.optJSONObject("underage_service_time");
            if (underageObj != null) {
                // Both times must parse to a positive value. "08:00:00" gives 28800, while a
                // malformed string gives -1 and "00:00:00" gives 0; either of those keeps the
                // previous window.
                final int startTime = parseHourMinuteToSecond(underageObj.optString("start_time", ""));
                final int endTime = parseHourMinuteToSecond(underageObj.optString("end_time", ""));

                if (startTime > 0 && endTime > 0) {
                    underageStartTimeSec = startTime;
                    underageEndTimeSec = endTime;
                }
            }

            // The server value is in whole units and multiplied by 100, so 50 becomes 5000.
            // Without it, ages 8 to 15 and 16 to 17 get the local caps, and any other age keeps
            // the previous value.
            int max_amount_single = json.optInt("max_amount_single", -1);
            if (max_amount_single != -1) {
                maxSingleAmount = max_amount_single * 100;
            } else {
                if (mAge >= 8 && mAge < 16) {
                    maxSingleAmount = child8_16Money_single;
                } else if (mAge >= 16 && mAge < 18) {
                    maxSingleAmount = child16_18Money_single;
                }
            }

            if (verify) {
                boolean isHoliday = false;
                // day_type 2 marks a holiday. The holiday list then holds one entry of childDay
                // days, with the server's holiday minutes or, when none are given, 180 minutes
                // (10800 s).
                int dayType = json.optInt("day_type", 1);
                if (dayType == 2)
                    isHoliday = true;

                int holiday_limit_minute = json.optInt("holiday_limit_minute", -1);

                if (isHoliday) {
                    gameTimeLimitList = new ArrayList<>();
                    if (holiday_limit_minute > 0) {
                        VerifyLimitHelper.todayIsHoliday(holiday_limit_minute * 60);

                        ServerLimitData data = new ServerLimitData();
                        data.setStatPeriodDay(childDay);
                        data.setTotalLimit(holiday_limit_minute * 60);
                        gameTimeLimitList.add(data);
                    } else {
                        VerifyLimitHelper.todayIsHoliday(holidayTime * 60);

                        ServerLimitData data = new ServerLimitData();
                        data.setStatPeriodDay(childDay);
                        data.setTotalLimit(holidayTime * 60);
                        gameTimeLimitList.add(data);
                    }
                } else {
                    VerifyLimitHelper.todayNotHoliday();
                    // Server entries with a negative or missing field are skipped, and minutes
                    // become seconds (60 becomes 3600). Without entries, minors get 90 minutes
                    // (5400 s) per day and verified adults get an empty list.
                    JSONArray array = json.optJSONArray("total_minute_limit_array");
                    gameTimeLimitList = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        LogUtil.d(TAG, "---已实名后台有配置走了后台未成年配置 ---");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int statPeriodDay = object.optInt("stat_period_day", -1);
                            int totalMinuteLimit = object.optInt("total_minute_limit", -1);
                            if (statPeriodDay >= 0 && totalMinuteLimit >= 0) {
                                ServerLimitData data = new ServerLimitData();
                                data.setStatPeriodDay(statPeriodDay);
                                data.setTotalLimit(totalMinuteLimit * 60);
                                gameTimeLimitList.add(data);
                            }
                        }
                    } else {
                        if (mAge < 18) {
                            LogUtil.d(TAG, "---已实名后台没配置走了本地未成年默认值--- ");
                            ServerLimitData data = new ServerLimitData();
                            data.setStatPeriodDay(childDay);
                            data.setTotalLimit(childTime * 60);
                            gameTimeLimitList.add(data);
                        }
                    }
                }
                //游客
            } else {
                // Visitors use the same array, or else 60 minutes (3600 s) per 15 days.
                JSONArray array = json.optJSONArray("total_minute_limit_array");
                gameTimeLimitList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    LogUtil.d(TAG, "---未实名后台有配置走了后台配置游客默认值--- ");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        int statPeriodDay = object.optInt("stat_period_day", -1);
                        int totalMinuteLimit = object.optInt("total_minute_limit", -1);
                        if (statPeriodDay >= 0 && totalMinuteLimit >= 0) {
                            ServerLimitData data = new ServerLimitData();
                            data.setStatPeriodDay(statPeriodDay);
                            data.setTotalLimit(totalMinuteLimit * 60);
                            gameTimeLimitList.add(data);
                        }
                    }
                } else {
                    LogUtil.d(TAG, "---未实名后台没配置走了本地游客默认值--- ");
                    ServerLimitData data = new ServerLimitData();
                    data.setStatPeriodDay(day);
                    data.setTotalLimit(visitorTime * 60);
                    gameTimeLimitList.add(data);
                }
            }

            // Charge entries are converted to hundredths, so a total_amount_limit of 200 becomes
            // 20000. Without entries, only ages 8 to 15 and 16 to 17 get a 30-day default; any
            // other age ends with an empty list.
            JSONArray array = json.optJSONArray("total_amount_limit_array");
            gameChargeLimitList = new ArrayList<>();
            if (array != null && array.length() > 0) {
                LogUtil.d(TAG, "---已实名未成年人走了后台配置充值限制--- ");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    int statPeriodDay = object.optInt("stat_period_day", -1);
                    int totalAmountLimit = object.optInt("total_amount_limit", -1);
                    if (statPeriodDay >= 0 && totalAmountLimit >= 0) {
                        ServerLimitData data = new ServerLimitData();
                        data.setStatPeriodDay(statPeriodDay);
                        data.setTotalLimit(totalAmountLimit * 100);
                        gameChargeLimitList.add(data);
                    }
                }
            } else {
                LogUtil.d(TAG, "---未实名或者已实名未成年人走了本地默认充值限制--- ");
                if (mAge >= 8 && mAge < 16) {
                    ServerLimitData data = new ServerLimitData();
                    data.setStatPeriodDay(child_month);
                    data.setTotalLimit(child8_16Money_month);
                    gameChargeLimitList.add(data);
                } else if (mAge >= 16 && mAge < 18) {
                    ServerLimitData data = new ServerLimitData();
                    data.setStatPeriodDay(child_month);
                    data.setTotalLimit(child16_18Money_month);
                    gameChargeLimitList.add(data);
                }
            }

            // The loader listener hears only the first parse after each login; onLogout resets
            // isFirstLoad.
            if (loaderIsVerifyListener != null && !isFirstLoad) {
                isFirstLoad = true;
                loaderIsVerifyListener.onLoaderSuccess(verificationOpen, verify);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        VerifyLimitHelper.resetCache();
        HistoryQueryHelper.queryDBDaysGameTime(gameTimeLimitList, mOpenId);
        HistoryQueryHelper.queryDBDaysMoney(gameChargeLimitList, mOpenId);
    }

    /**
     * 解析小时:分钟:秒，返回秒数，解析失败返回 -1
     */
    private int parseHourMinuteToSecond(String timeStr) {
        // Needs exactly three colon-separated numbers: "22:00:00" gives 79200 and "22:00" gives
        // -1.
        String[] split = timeStr.split(":");
        if (split.length == 3) {
            try {
                int hourSec = Integer.parseInt(split[0]) * 60 * 60;
                int minuteSec = Integer.parseInt(split[1]) * 60;
                int sec = Integer.parseInt(split[2]);

                return hourSec + minuteSec + sec;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public ChannelVerifyInterface getChannelVerifyInterface() {
        return channelVerifyInterface;
    }

    public void setChannelVerifyInterface(ChannelVerifyInterface channelVerifyInterface) {
        this.channelVerifyInterface = channelVerifyInterface;
    }

    /**
     * Saves the age supplied by the channel and marks the player verified locally before the
     * server answers, then sends the age through Initialization. On success, event 190 is sent and
     * the local age replaces the server's before parseUsercenterJson runs. Nothing happens for the
     * two excluded channels.
     */
    public void saveVeriftStateAndAge(final int age) {
        LogUtil.d(TAG, "saveVeriftStateAndAge: " + age);

        if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle"))
            return;

        if (age >= 18) {
            setData(false, true);
        } else {
            setData(false, false);
        }

        SharedPreferences.Editor edit = getSP().edit();
        edit.putInt("age", age);
        edit.putBoolean("verify", true);
        edit.apply();
        Initialization.thirdVerificationInfo(age);
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.d(TAG, "setThirdVerificationResultListener: ");
                try {
                    JSONObject object = new JSONObject();
                    object.putOpt("age", age);
                    sendEventId(190, object.toString());

                    JSONObject json = new JSONObject(msg);
                    json.put("verification_open", true);
                    json.put("verified", true);
                    json.put("age", age);
                    parseUsercenterJson(json.toString());
                    if (mChannnelVerificationCallBack != null) {
                        mChannnelVerificationCallBack.onSuccess(json.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtil.d(TAG, "setThirdVerificationResultListener--onFail: " + msg + "--code:" + code);
                if (mChannnelVerificationCallBack != null) {
                    mChannnelVerificationCallBack.onFail(msg, code);
                }
            }
        });
    }

    /**
     * Sends a channel identifier instead of an age. Nothing is saved until the server answers; the
     * age then comes from the result, and event 190 reports 19 when the result has none.
     */
    public void saveVeriftStateAndPi(final String pi) {
        if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle"))
            return;

        Initialization.thirdVerificationPi(pi);
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.d(TAG, "setThirdVerificationResultListener: ");
                try {
                    JSONObject json = new JSONObject(msg);
                    json.put("verification_open", true);
                    json.put("verified", true);
                    parseUsercenterJson(json.toString());
                    if (mChannnelVerificationCallBack != null) {
                        mChannnelVerificationCallBack.onSuccess(json.toString());
                    }

                    JSONObject object = new JSONObject();
                    object.putOpt("age", json.optInt("age", 19));
                    sendEventId(190, object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtil.d(TAG, "setThirdVerificationResultListener--onFail: " + msg + "--code:" + code);
                if (mChannnelVerificationCallBack != null) {
                    mChannnelVerificationCallBack.onFail(msg, code);
                }
            }
        });
    }

    /**
     * Returns the local state to an unverified visitor of age 0; the server is not told.
     */
    public void cleanVeriftStateAndAge() {

        LogUtil.d(TAG, "cleanVeriftStateAndAge: ");
        setData(true, false);
        SharedPreferences.Editor edit = getSP().edit();
        edit.putInt("age", 0);
        edit.putBoolean("verify", false);
        edit.apply();
    }

    /**
     * Shows the last blocking dialog again, chosen by the shared NewDialogUI.mTitle, as
     * verificationResultListener.onFail does but without changing any state.
     */
    public void showAgainTipsActivity() {
        if (NewDialogUI.mTitle.equals(tips_login)) {
            startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content, true, tips_name);
        } else if (NewDialogUI.mTitle.equals(tips_charge_title)) {
            setLimitMoney(1003, 0);
        }
    }

    /**
     * Starts a new time slice and resumes counting when the game returns to the foreground.
     */
    public void onResume() {
        startTime = System.currentTimeMillis();
        setShouldCountTime(true);
    }

    /**
     * Closes the current slice as type 1, but only if counting was on. Verified players are not
     * timed while limits are off.
     */
    public void onPause() {
        if (shouldCountTime) {
            setShouldCountTime(false);

            if (isVerificationOpen()) {
                boolean verify = getSP().getBoolean("verify", false);
                if (isVerificationOpen() && !isLimitOpen() && verify)
                    return;

                onGameTimeEnd(1);
            }
        }
    }

    /**
     * 后台是否实名  是否开启防沉迷
     */
    public void setIsVerificationOpen(boolean isVerification, boolean islimit) {
        SharedPreferences sp = getSP();
        sp.edit().putBoolean("verificationOpen", isVerification).putBoolean("limitOpen", islimit).apply();
    }

    /**
     * Read from preferences on each call, so the value survives restarts and reflects the last
     * write; it defaults to false.
     */
    private boolean isVerificationOpen() {
        boolean verificationOpen = getSP().getBoolean("verificationOpen", false);
        return verificationOpen;
    }

    private boolean isLimitOpen() {
        boolean limitOpen = getSP().getBoolean("limitOpen", false);
        return limitOpen;
    }

    private boolean isVerify() {
        boolean verify = getSP().getBoolean("verify", false);
        return verify;
    }

    /**
     * Reads the flag that init saved from channelList.
     */
    private boolean isGotoChannelVerify() {
        boolean result = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy", false);
        LogUtil.e(TAG, "是否走渠道实名 " + result);
        return result;
    }

    /**
     * Reports event 189 with reason 0, then starts verification through the channel callback when
     * the channel verifies players itself, or through showBradedexIDCardView otherwise. Without a
     * registered callback only an error is logged.
     */
    private void showVerifyView() {
        try {
            JSONObject object = new JSONObject();
            object.putOpt("reason", 0);
            sendEventId(189, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isGotoChannelVerify()) {
            ChannelVerifyInterface channelVerify = LimitUtils.getInstance().getChannelVerifyInterface();
            if (channelVerify != null)
                channelVerify.channelVerify();
            else
                LogUtil.e(TAG, "请设置回调 showVerifyView setChannelVerifyInterface");
        } else
            LimitUtils.getInstance().showBradedexIDCardView();
    }

    /**
     * Notified by parseUsercenterJson at most once per login.
     */
    private LoaderIsVerifyListener loaderIsVerifyListener;
    private boolean isFirstLoad = false;

    public void setLoaderListener(LoaderIsVerifyListener listener) {
        this.loaderIsVerifyListener = listener;
    }

    private LimitMoneyListener limitMoneyListener;

    public void setLimitMoneyListener(LimitMoneyListener listener) {
        this.limitMoneyListener = listener;
    }

    /**
     * Passes a charge decision to the host as JSON with code and canChargeMoney; the first
     * argument is always -1. Without a listener nothing happens.
     */
    public void setLimitMoney(int code, int canChargeMoney) {
        LogUtil.d(TAG, "setLimitMoney");
        if (limitMoneyListener != null) {
            try {
                JSONObject object = new JSONObject();
                object.putOpt("code", code);
                object.putOpt("canChargeMoney", canChargeMoney);
                limitMoneyListener.limitMoney(-1, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setShouldCountTime(boolean shouldCountTime) {
        this.shouldCountTime = shouldCountTime;

    }

    /**
     * Clearing the open id stops the minute job, the pings and time saving. The counted time and
     * the first-load flag are reset for the next login.
     */
    public void onLogout() {
        mOpenId = null;
        isFirstLoad = false;
        appStartRemaingTime = 0;
    }

    /**
     * Implemented by the host so that channels in channelList can run their own verification.
     */
    public interface ChannelVerifyInterface {
        void channelVerify();
    }

    /**
     * 实名状态查询结果
     */
    private IsVerificationResultListener isVerificationResultListener = new IsVerificationResultListener() {
        @Override
        public void onSuccess(String msg) {
            try {
                JSONObject json = new JSONObject(msg);
                // Reads the ping settings first and starts pings only when action_report is 2. The
                // whole message then goes to parseUsercenterJson even if this first read failed;
                // failures of the request itself are only logged.
                pingInterval = json.optInt("ping_interval", 60);
                actionReport = json.optInt("action_report", 2);
                remainingTotalPing = json.optInt("remaining_second_1", 60 * 60);
                remainingTotal = json.optInt("remaining_second_2", 60 * 60);

                if (actionReport == 2) {
                    scheduleBehaviourTime();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            parseUsercenterJson(msg);
        }

        @Override
        public void onFail(String msg, int code) {
            LogUtil.d(TAG, "onFail: " + msg + " " + code);

        }
    };

    /**
     * 获取账号充值记录
     */
    private PayRecordListener payRecordListener = new PayRecordListener() {
        @Override
        public void get(String msg) {
            try {
                LogUtil.i(TAG, "get pay re:" + msg);
                // Replaces the stored pay history: it is cleared first, then each entry's pay_time
                // and real_currency_amount is added. A malformed entry stops the loop, and the
                // entries already added stay.
                HistoryQueryHelper.clearPayRecord();

                JSONArray jsonArray = new JSONObject(msg).getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    long pay_time = jsonObject.getLong("pay_time");
                    int real_currency_amount = jsonObject.getInt("real_currency_amount");

                    HistoryQueryHelper.addPayRecord(pay_time, real_currency_amount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "parse json error:" + e);
            }
        }
    };

    private void sendEventId(final int eventId) {
        LogUtil.e(TAG, "sendEventId:" + eventId);
        Initialization.customizeEvent(eventId);
    }

    /**
     * Forwards an event id and its JSON payload to Initialization.customizeEvent.
     */
    public void sendEventId(final int eventId, final String eventMessage) {
        LogUtil.e(TAG, "sendEventId:" + eventId);
        Initialization.customizeEvent(eventId, eventMessage);
    }

    public void setVerificationResultCallBack(VerificationResultCallBack callBack) {
        mVerificationResultCallBack = callBack;
    }

    public void setChannnelVerificationCallBack(ChannnelVerificationCallBack callBack) {
        mChannnelVerificationCallBack = callBack;
    }

    /**
     * Passes the result of a status request straight to the caller's callback, without saving or
     * parsing anything.
     */
    public void getVerificationInfo(final IsVerificationCallBack isVerificationCallBack) {
        Initialization.getVerificationInfo(new IsVerificationResultListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.d(TAG, "LimitUtils--getVerificationInfo:");
                isVerificationCallBack.onSuccess(msg);
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtil.d(TAG, "LimitUtils--getVerificationInfo--onFail:" + msg + "--code:" + code);
                isVerificationCallBack.onFail(msg, code);
            }
        });
    }

    public void startUserCenter() {
        LogUtil.d(TAG, "LimitUtils--startUserCenter-");
        Initialization.startUserCenter();
    }

    public void setRemainingTimeCallback(RemainingTimeCallback callback) {
        mRemainingTimeCallback = callback;
    }

    /**
     * Warns about the remaining minutes, only while verification is on. Verified players get the
     * daily tip, and unverified players get the visitor tip in both other branches. The red span
     * covers characters 8 to 15 of the visitor text or 6 to 13 of the daily text.
     */
    public void showRemainTimeView(int timeModule) {
        if (isVerificationOpen()) {
            if (isVerificationOpen() && !isLimitOpen() && !isVerify()) {
                SpannableString tipsSpannableString = new SpannableString(String.format(tips_remain_time_visitor, timeModule));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                tipsSpannableString.setSpan(foregroundColorSpan, 8, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                startActivity(-1, -1, tips_botton_wait, tips_name, tips_bind_phone_title, tipsSpannableString, false, tips_name);
            } else if (isVerify()) {
                SpannableString tipsSpannableString = new SpannableString(String.format(tips_remain_time_verify, timeModule));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                tipsSpannableString.setSpan(foregroundColorSpan, 6, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                startActivity(-1, -1, tips_botton_wait, tips_name, tips_bind_phone_title, tipsSpannableString, true, tips_button_confrim);
            } else {
                SpannableString tipsSpannableString = new SpannableString(String.format(tips_remain_time_visitor, timeModule));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                tipsSpannableString.setSpan(foregroundColorSpan, 8, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                startActivity(-1, -1, tips_botton_wait, tips_name, tips_bind_phone_title, tipsSpannableString, false, tips_name);
            }
        }
    }

    /**
     * Starts verification only while verification is on, either through the channel or through
     * this class's own screen, without the event that showVerifyView sends.
     */
    public void startVerifyIDCardView() {
        if (isVerificationOpen()) {
            if (isGotoChannelVerify()) {
                ChannelVerifyInterface channelVerify = LimitUtils.getInstance().getChannelVerifyInterface();
                if (channelVerify != null)
                    channelVerify.channelVerify();
                else
                    LogUtil.e(TAG, "请设置回调 setChannelVerifyInterface");
            } else {
                LimitUtils.getInstance().showBradedexIDCardView();
            }
        }
    }

    /**
     * Requests the status again but saves only verify, the switches, age and verifyState, without
     * rebuilding limits or resetting counters. The listener is told on both success and failure,
     * so a caller cannot tell the two apart.
     */
    private void againLoadRealMsg(LoadRealMsgListener listener) {
        Initialization.isRealNameVerification();
        Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.d(TAG, "againLoadRealMsg--onSuccess");
                try {
                    SharedPreferences.Editor edit = getSP().edit();
                    JSONObject json = new JSONObject(msg);
                    if (json.has("code")) {
                        json.getInt("code");
                        boolean verify = json.optBoolean("verified", false);
                        edit.putBoolean("verify", verify);

                        boolean verificationOpen = json.optBoolean("verification_open", false);
                        edit.putBoolean("verificationOpen", verificationOpen);

                        boolean limitOpen = json.optBoolean("limit_open", false);
                        edit.putBoolean("limitOpen", limitOpen);

                        mAge = json.optInt("age", 0);
                        edit.putInt("age", mAge);

                        int verifyState = json.optInt("verify_state", -1);
                        edit.putInt("verifyState", verifyState);

                        edit.apply();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "againLoadRealMsg--exception:" + e.getMessage());
                }

                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtil.e(TAG, "againLoadRealMsg--onFail:" + code + "//" + msg);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        });
    }

    /**
     * 华为时长， 比较，是否超时
     */
    public boolean setHuaweiDuration(final int duration) {
        // Compares a reported duration in seconds with 180 minutes on holidays or 90 minutes
        // otherwise. For example, 6000 on a normal day reaches 5400, so the daily-limit dialog and
        // event 188 (age 17, reason 1) are sent and counting stops. The return value says whether
        // that happened.
        int totalDuration;
        if (VerifyLimitHelper.isHoliday) {
            totalDuration = holidayTime * 60;
        } else {
            totalDuration = childTime * 60;
        }

        LogUtil.d(TAG, "华为时长：" + duration + "---未成年总时长:" + totalDuration);
        if (duration < totalDuration) {
            return false;
        }

        startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content_finishgame, true, tips_button_tomorrow);
        try {
            JSONObject object = new JSONObject();
            object.putOpt("age", 17);
            object.putOpt("session_duration", duration);
            object.putOpt("reason", 1);
            sendEventId(188, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setShouldCountTime(false);
        return true;
    }

    /**
     * Shows the visitor-expired message that asks the player to quit or sign in again. It reports
     * event 189, and event 188 with session_duration 3600 (60 minutes) and reason 15, then stops
     * counting.
     */
    public void visitorTimeEnd() {
        startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content_huawei, true, tips_button_tomorrow);
        try {
            JSONObject object = new JSONObject();
            object.putOpt("reason", 0);
            sendEventId(189, object.toString());
            JSONObject object2 = new JSONObject();
            object2.putOpt("age", 0);
            object2.putOpt("session_duration", visitorTime * 60);
            object2.putOpt("reason", 15);
            sendEventId(188, object2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setShouldCountTime(false);
    }

    /**
     * 华为时长， 比较，是否超时
     */
    public boolean setHuaweiDurationConfig(final int duration) {
        // Same check as setHuaweiDuration, skipped only when verification and limits are both off;
        // if either switch is on, the limit applies.
        boolean verificationOpen = isVerificationOpen();
        boolean limitOpen = isLimitOpen();

        if (!verificationOpen && !limitOpen) {
            return false;
        }

        int totalDuration;
        if (VerifyLimitHelper.isHoliday) {
            totalDuration = holidayTime * 60;
        } else {
            totalDuration = childTime * 60;
        }

        LogUtil.d(TAG, "华为时长：" + duration + "---未成年总时长:" + totalDuration);
        if (duration < totalDuration) {
            return false;
        }

        startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content_finishgame, true, tips_button_tomorrow);
        try {
            JSONObject object = new JSONObject();
            object.putOpt("age", 17);
            object.putOpt("session_duration", duration);
            object.putOpt("reason", 1);
            sendEventId(188, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setShouldCountTime(false);
        return true;
    }

    public void visitorTimeEndConfig() {
        // Same as visitorTimeEnd, unless verification and limits are both off.
        boolean verificationOpen = isVerificationOpen();
        boolean limitOpen = isLimitOpen();

        if (!verificationOpen && !limitOpen) {
            return;
        }

        startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content_huawei, true, tips_button_tomorrow);
        try {
            JSONObject object = new JSONObject();
            object.putOpt("reason", 0);
            sendEventId(189, object.toString());
            JSONObject object2 = new JSONObject();
            object2.putOpt("age", 0);
            object2.putOpt("session_duration", visitorTime * 60);
            object2.putOpt("reason", 15);
            sendEventId(188, object2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setShouldCountTime(false);
    }


    private OnLimitBeforeLoginListener limitBeforLoginListener;
    /**
     * True by default, so a registered OnLimitBeforeLoginListener takes over showIDCardView until
     * setIsLimitLoginOpen(false) is called.
     */
    private boolean isLimitLoginOpen = true;

    public void setLimitBeforLoginListener(OnLimitBeforeLoginListener listener) {
        limitBeforLoginListener = listener;
    }

    /** false once the channel's sign-in has settled the limits; LimitUtils then blocks by itself. */
    public void setIsLimitLoginOpen(boolean open) {
        isLimitLoginOpen = open;
    }

    /** The channel's notice that the visitor's play time is over; its one button ends the game. */
    public void showVisitorView(String tips) {
        // Shows the caller's own text and stops counting, like the other blocking paths.
        startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips, true, tips_button_tomorrow);
        setShouldCountTime(false);
    }
}
