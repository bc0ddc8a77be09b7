/*
 * Applies play-time and payment limits for each rule in a list of ServerLimitData. It combines the
 * history kept by HistoryQueryHelper with counters built up since the app started. verifyGameTime
 * and chargeSuccess save each new play interval or payment as a LimitBean row for later days and
 * add it to the session counters. verifyGameTime and canCharge then compare history plus session
 * totals with each rule's limit and report through callbacks. Holiday mode, set by todayIsHoliday,
 * replaces the rule list with a single one-day limit for play time.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.TextUtils;

import com.ixtenix.talkingfriends.bradedex.bean.ServerLimitData;
import com.ixtenix.talkingfriends.bradedex.listener.CanCahrgeMoneyCallback;
import com.ixtenix.talkingfriends.bradedex.listener.PeriodTimeCallback;
import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;
import com.ixtenix.talkingfriends.bradedex.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VerifyLimitHelper {

    //游戏启动后 逝去的游戏时长
    private static int gameTimeFromAppStart = 0;
    //游戏启动后 可能的充值金额
    private static int moneyFromAppStart = 0;

    /**
     * Read by verifyGameTime on each call; holidayLimit is used only while this is true.
     */
    public static boolean isHoliday = false;

    private static int holidayLimit = 0;

    /**
     * Zeroes only the session counters; stored rows and HistoryQueryHelper's history stay as they
     * are.
     */
    public static void resetCache() {
        gameTimeFromAppStart = 0;
        moneyFromAppStart = 0;
    }

    public static void todayIsHoliday(int limitHoliday) {
        isHoliday = true;
        holidayLimit = limitHoliday;
    }

    public static void todayNotHoliday() {
        isHoliday = false;
    }


    /**
     * Returns true when an applicable limit is exceeded; a null rule list returns false without
     * saving the interval.
     */
    public static boolean verifyGameTime(
            String openId,
            int interval,
            List<ServerLimitData> serverLimitDataList,
            RemainingTimeCallback callback,
            int age,
            int type,
            PeriodTimeCallback periodTimeCallback) {


        boolean isOver = false;

        if (serverLimitDataList == null) {
            return false;
        }

        ///------存入数据库，供下次启动时查询
        LimitBean limitBean = new LimitBean();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        limitBean.setDate(sdf.format(new Date()));
        limitBean.setGameTime(interval);
        limitBean.setOpenId(openId);

        // The row is written asynchronously for later history queries, while this session's time
        // is counted through gameTimeFromAppStart.
        HistoryQueryHelper.saveDBAsync(limitBean);

        ///计算总时长
        gameTimeFromAppStart += interval;


        //根据带条件 确认是否弹窗
        ///检测时间
        if (isHoliday) {
            // The holiday check uses only today's history (period 1) plus this session. Example:
            // history 50, session 20 and limit 60 give 70 > 60, so the limit is exceeded.
            int totalGameTimeInHistory = HistoryQueryHelper.getPeriodGameTime(1);
            LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper verifyGameTime: isHoliday:" + totalGameTimeInHistory + " " + gameTimeFromAppStart + " " + holidayLimit);
            periodTimeCallback.periodTime(1, holidayLimit, gameTimeFromAppStart + totalGameTimeInHistory, gameTimeFromAppStart);
            isOver = totalGameTimeInHistory + gameTimeFromAppStart > holidayLimit;
        } else {
            ///不是节假日的情况
            int remainingTime = 0;
            // Stops at the first rule whose period total exceeds its limit. remainingTime then
            // holds that rule's negative remainder, or the last rule's remainder if no rule was
            // exceeded.
            for (ServerLimitData serverLimitData : serverLimitDataList) {
                int totalTimeInPeriod = HistoryQueryHelper.getPeriodGameTime(serverLimitData.getStatPeriodDay());

                LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper verifyGameTime: for:" + totalTimeInPeriod + " " + gameTimeFromAppStart + " " + serverLimitData);
                totalTimeInPeriod = gameTimeFromAppStart + totalTimeInPeriod;

                ///周期内 ，剩余未玩的时间
                remainingTime = serverLimitData.getTotalLimit() - totalTimeInPeriod;

                if (totalTimeInPeriod > serverLimitData.getTotalLimit()) {
                    isOver = true;

                    periodTimeCallback.periodTime(serverLimitData.getStatPeriodDay(), serverLimitData.getTotalLimit(), totalTimeInPeriod, gameTimeFromAppStart);
                    break;
                }
            }

            // type 1 skips the remaining-time report; adults get -1, and minors get the remainder
            // clamped at 0.
            if (callback != null && type != 1) {
                if (age < 18) {
                    remainingTime = remainingTime <= 0 ? 0 : remainingTime;
                    callback.remainingTime(remainingTime);
                } else {
                    callback.remainingTime(-1);
                }
            }
        }

        return isOver;
    }

    /**
     * Returns -1 when the charge is allowed as asked, 0 when some period is already at or over its
     * limit, and otherwise the largest amount the exceeded rules still allow. A null rule list
     * also returns -1.
     */
    public static int canCharge(
            int limitPayMoney,
            int aimMoney,
            List<ServerLimitData> serverLimitDataList,
            CanCahrgeMoneyCallback callback) {

        LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: " + aimMoney);

        if (serverLimitDataList == null) {
            return -1;
        }

        boolean isOver = false;
        int periodDay = 0;
        int legMoney = Integer.MAX_VALUE;
        int totalLimit = 0;
        int rechargeMoney = 0;

        for (ServerLimitData serverLimitData : serverLimitDataList) {
            int totalMoneyInPeriod = HistoryQueryHelper.getPeriodMoney(serverLimitData.getStatPeriodDay());

            LogUtil.i("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: moneyFromAppStart " + moneyFromAppStart);
            totalMoneyInPeriod = totalMoneyInPeriod + moneyFromAppStart;

            // aimMoney is tested as if it were already paid. Example: limit 400, period total 300
            // and aim 200 give 500 > 400, which leaves 100 of headroom.
            totalMoneyInPeriod += aimMoney;
            if (totalMoneyInPeriod > serverLimitData.getTotalLimit()) {
                isOver = true;
                periodDay = serverLimitData.getStatPeriodDay();
                totalLimit = serverLimitData.getTotalLimit();
                // periodDay, totalLimit and rechargeMoney end with the values of the last exceeded
                // rule, while legMoney keeps the smallest headroom among them.
                rechargeMoney = totalMoneyInPeriod - aimMoney;

                int canCharge = serverLimitData.getTotalLimit() - (totalMoneyInPeriod - aimMoney);
                // No headroom left: reports 0 at once and skips the remaining rules.
                if (canCharge <= 0) {
                    callback.canCahrgeMoney(0, canCharge, periodDay, totalLimit, rechargeMoney);
                    return 0;
                }

                legMoney = Math.min(legMoney, canCharge);
            }

        }
        // If no rule is exceeded but aimMoney is above limitPayMoney, legMoney is still
        // Integer.MAX_VALUE. The callback then gets limitPayMoney, and MAX_VALUE is returned.
        if (!isOver && aimMoney <= limitPayMoney) {
            return -1;
        } else {
            // Only the amount passed to the callback is capped at limitPayMoney, not the return
            // value.
            callback.canCahrgeMoney(0, legMoney > limitPayMoney ? limitPayMoney : legMoney, periodDay, totalLimit, rechargeMoney);
            return legMoney;
        }
    }

    ///充值成功 记录
    public static void chargeSuccess(int aimMoney, String openId) {
        // Non-positive amounts and an empty openId are ignored, leaving the counters and the
        // database unchanged.
        if (aimMoney <= 0 || TextUtils.isEmpty(openId)) {
            return;
        }

        ///获取充值的金额
        moneyFromAppStart += aimMoney;


        ///------存入数据库，供下次启动时查询
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        LimitBean limitBean = new LimitBean();
        limitBean.setDate(sdf.format(new Date()));
        limitBean.setMoney(aimMoney);
        limitBean.setOpenId(openId);

        // Written asynchronously; until then, canCharge counts this payment through
        // moneyFromAppStart.
        HistoryQueryHelper.saveDBAsync(limitBean);
    }
}
