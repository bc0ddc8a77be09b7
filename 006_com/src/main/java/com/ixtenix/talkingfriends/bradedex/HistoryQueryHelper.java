/*
 * Keeps recent per-day history for play-time and payment limits. queryDBDaysGameTime and
 * queryDBDaysMoney build one grouped SQL query over limitbean that covers as many recent days as
 * the longest rule period. The query runs on a shared cached thread pool and fills a map from
 * days-ago (0 = today) to the summed column. getPeriodGameTime later sums the first N entries of
 * the game-time map under that map's lock. Payment totals instead come from an in-memory
 * PayRecordBean list, filled through addPayRecord and summed by getPeriodMoney from a day
 * boundary. saveDBAsync writes rows on the same pool, so a row saved just before a query may or
 * may not be counted by it.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtenix.talkingfriends.bradedex.bean.PayRecordBean;
import com.ixtenix.talkingfriends.bradedex.bean.ServerLimitData;
import com.ixtenix.talkingfriends.bradedex.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 全局记住最近若干天的时间数据，金币数据
 */
public class HistoryQueryHelper {

    /**
     * Cached pool: each task starts at once on an idle or new thread, so queries and saves may run
     * at the same time and finish in any order.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();

    //Map<前x天 ,时长>
    private static final Map<Integer, Integer> agoDayToGameTimeMap = new HashMap<>();
    /**
     * Each map is cleared and refilled by one query while holding that map's own monitor, so
     * readers must synchronize on the same map object.
     */
    private static final Map<Integer, Integer> agoDayToMoneyMap = new HashMap<>();

    /**
     * Grows through addPayRecord and is emptied only by clearPayRecord; getPeriodMoney sums over
     * whatever it holds.
     */
    private static List<PayRecordBean> payRecordBeanList = new ArrayList<>();


    /**
     * A null list or an empty openId does nothing and leaves the previous game-time map as it was;
     * the map is filled later on a pool thread, not before this returns.
     */
    public static void queryDBDaysGameTime(List<ServerLimitData> serverLimitDataList, String openId) {
        if (serverLimitDataList == null || TextUtils.isEmpty(openId)) {
            return;
        }
        queryDBAgoDays(
                serverLimitDataList,
                openId,
                "gametime",
                agoDayToGameTimeMap
        );
    }

    /**
     * Same guard as the game-time query, but the summed column is money and the result goes to
     * agoDayToMoneyMap.
     */
    public static void queryDBDaysMoney(List<ServerLimitData> serverLimitDataList, String openId) {
        if (serverLimitDataList == null || TextUtils.isEmpty(openId)) {
            return;
        }
        queryDBAgoDays(
                serverLimitDataList,
                openId,
                "money",
                agoDayToMoneyMap
        );
    }

    /**
     * Builds the yyyyMMdd strings from today back to maxPeriod-1 days ago; each string's index in
     * that list becomes its days-ago key in storeMap.
     */
    private static void queryDBAgoDays(List<ServerLimitData> serverLimitDataList, String openId, String type, Map<Integer, Integer> storeMap) {

        // Starts below any real period so the first rule always replaces it; an empty list keeps
        // MIN_VALUE and the method returns early.
        int maxPeriod = Integer.MIN_VALUE;

        for (ServerLimitData serverLimitData :serverLimitDataList) {
            if (serverLimitData.getStatPeriodDay() > maxPeriod) {
                maxPeriod = serverLimitData.getStatPeriodDay();
            }
        }

        LogUtil.d("LIBADS_LimitUtils", "找出最长的时间段:  " + maxPeriod);

        // A negative longest period leaves storeMap untouched; a period of 0 still queries today
        // alone, because today is added before the loop.
        if (maxPeriod < 0) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);

        final Date nowDate = new Date();
        String nowTime = sdf.format(nowDate);
        List<String> needQueryTimeList = new ArrayList<>();
        needQueryTimeList.add(nowTime);
        // Example: maxPeriod 3 gives [today, 1 day ago, 2 days ago]; each earlier date is now
        // minus i whole 24-hour spans, formatted in the default time zone.
        for (int i = 1; i < maxPeriod; i++) {
            Date agoDate = new Date(nowDate.getTime() - (i * 24L * 1000 * 3600));
            String dateAgo = sdf.format(agoDate);
            needQueryTimeList.add(dateAgo);
        }

        StringBuilder sqlBuilder = new StringBuilder();
        // type is spliced in as the summed column name and the dates as quoted literals; only
        // openId goes in as a bind argument.
        sqlBuilder.append("select date, sum(").append(type).append(") as alltime from limitbean where openid = ? and date in (");
        for (int i = 0; i < needQueryTimeList.size(); i++) {
            sqlBuilder.append("'").append(needQueryTimeList.get(i)).append("'");
            if (i != needQueryTimeList.size() - 1) {
                sqlBuilder.append(", ");
            }
        }
        sqlBuilder.append(") group by date");

        LogUtil.d("LIBADS_LimitUtils", "queryDBAgoDays: sql:");

        final String sql = sqlBuilder.toString();

        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // openId is passed as a bind argument
                Cursor cursor = LitePal.findBySQL(sql, openId);
                // Clearing and refilling inside one block means getPeriodGameTime sees either the
                // old map or the complete new one, never a half-filled one.
                synchronized (storeMap) {
                    storeMap.clear();

                    if (cursor != null && cursor.moveToFirst()) {
                        int dateIndex = cursor.getColumnIndex("date");
                        int alltimeIndex = cursor.getColumnIndex("alltime");
                        do {
                            String date = cursor.getString(dateIndex);
                            int alltime = cursor.getInt(alltimeIndex);
                            // indexOf turns a returned date back into its days-ago key; for
                            // example, yesterday's row is stored under 1.
                            int agoDay = needQueryTimeList.indexOf(date);
                            storeMap.put(agoDay, alltime);
                        } while (cursor.moveToNext());
                    }
                    if (cursor!=null)
                    cursor.close();

                    // Days with no rows get an explicit 0, so keys 0 to size-1 are all present
                    // after the query.
                    for (int i = 0; i < needQueryTimeList.size(); i++) {
                        if (storeMap.get(i) == null) {
                            storeMap.put(i, 0);
                        }
                    }

                    LogUtil.d("LIBADS_LimitUtils", "queryDBAgoDays: success:" + String.valueOf(storeMap));
                }
            }
        });
    }

    /**
     * Returns before the row is written, and the boolean result of save is not passed back to the
     * caller.
     */
    public static void saveDBAsync(final LitePalSupport entity) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                entity.save();
            }
        });
    }


    //根据period时长段的时间，输出时间总和
    public static int getPeriodGameTime(int period) {

        // Sums days-ago keys 0 to period-1, with missing keys counted as 0; period <= 0 gives 0.
        // Example: period 3 adds today, yesterday and the day before.
        int totalTime = 0;
        synchronized (agoDayToGameTimeMap) {
            for (int i = 0; i < period; i++) {
                Integer time = agoDayToGameTimeMap.get(i);
                if (time == null) {
                    time = 0;
                }
                totalTime += time;
            }
        }
        return totalTime;
    }


    public static void clearPayRecord() {
        payRecordBeanList.clear();
    }

    public static void addPayRecord(long time, int money) {
        payRecordBeanList.add(new PayRecordBean(time, money));
    }


    //根据period时长段的时间，输出充值金额总和
    public static int getPeriodMoney(int period) {

        // Totals only payments recorded through addPayRecord whose payTime, in seconds, is after
        // the computed start.
        int totalMoney = 0;

        // Number of whole days to step back from the latest boundary; period 1 counts only
        // payments since that boundary.
        int i = period - 1;
        long currentTime = System.currentTimeMillis()/1000;
        // Rounds down to the last midnight UTC, then moves to the latest 16:00 UTC at or before
        // now. Example: 10:00 UTC is 36000 s into the day, below 57600, so it steps back 8 h to
        // the previous day's 16:00; 20:00 UTC (72000 s) steps forward 16 h to today's 16:00.
        long zhengShu = currentTime / (3600 * 24) * (3600 * 24);
        if (currentTime - zhengShu < (16 * 3600)) {
            zhengShu -= (8 * 3600);
        } else {
            zhengShu += (16 * 3600);
        }

        // Example: period 3 puts begin two days (172800 s) before that boundary.
        long begin = zhengShu - (3600 * 24) * i;

        LogUtil.i("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney " + i + " begin:" + begin);
        for (PayRecordBean payRecordBean : payRecordBeanList) {
            // Strictly greater, so a payment stamped exactly at begin is left out.
            if (payRecordBean.payTime > begin) {
                totalMoney += payRecordBean.amount;
            }
        }

        LogUtil.i("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney res " + totalMoney);
        return totalMoney;
    }
}
