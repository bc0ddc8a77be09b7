/*
 * Tracks the app's activities through Application lifecycle callbacks to drive SDK startup,
 * foreground and background transitions, and launch reports. register installs a single tracker
 * and passes the MAIN_ACTIVITY meta-data to YsdkCore. The first created activity starts the SDK
 * and queues a delayed cold-launch report. A counter of started and stopped activities detects
 * when the app enters the foreground or background. On a return to the foreground after at least
 * 60 seconds away, a warm launch is reported and a new session id begins; all state is static and
 * shared.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.task.TaskManager;

import inner.sdk.core.impl.base.log.Logger2;
import inner.sdk.core.impl.base.util.GuestUtils;
import inner.sdk.core.impl.module.component.Component;
import inner.sdk.core.impl.module.component.ComponentManager;
import inner.sdk.core.impl.module.intent.IntentDispatcher;
import inner.sdk.core.impl.module.stat.EventReporter;
import inner.sdk.core.impl.module.stat.ReportAction;
import inner.sdk.core.impl.module.stat.StatState;
import inner.sdk.core.impl.module.stat.delay.DelayReportQueue;
import inner.sdk.core.impl.module.user.report.DurationReportTask;

import java.util.HashMap;
import java.util.UUID;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static boolean firstActivityCreated = false;
    /**
     * sessionId and previousSessionId stay empty until the first warm launch creates a session.
     */
    public static String previousSessionId = "";
    public static boolean sessionActive = false;
    public static boolean registered = false;
    public static String sessionId = "";
    public static long sessionStartTime = 0;
    public static long lastActiveTime = 0;
    /**
     * Set by the delayed cold-launch report or by the first qualifying foreground; once it is
     * true, later qualifying foregrounds count as warm launches.
     */
    public static boolean coldLaunchReported = false;
    /**
     * Number of activities started but not yet stopped; reaching 0 marks the app as in the
     * background.
     */
    public static int activityCount = 0;

    public LifecycleTracker() {
        super();
    }

    /**
     * The registered flag makes repeat calls do nothing. If the app has no meta-data bundle the
     * lookup throws, and both YsdkCore calls are skipped; a missing MAIN_ACTIVITY key only stores
     * null.
     */
    public static void register(Application application) {
        Logger2.log("YSDK_INIT", "YSDK register");
        if (!registered) {
            application.registerActivityLifecycleCallbacks(new LifecycleTracker());
            registered = true;

            try {
                String mainActivity = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("MAIN_ACTIVITY");
                YsdkCore.getInstance().setApplication(application);
                YsdkCore.getInstance().setMainActivity(mainActivity);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The flag is never reset, so only the first created activity initialises YsdkCore and has
        // its intent forwarded; the cold-launch report is queued in DelayReportQueue rather than
        // sent here.
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            YsdkCore.getInstance().onActivityCreate(activity);
            YsdkCore.getInstance().handleIntent(activity.getIntent());
            DelayReportQueue reportQueue = DelayReportQueue.getInstance();
            reportQueue.reports.add(new DelayReport(new Runnable() {
                @Override
                public void run() {
                    ReportAction reportAction = ReportAction.Media;
                    long timeNow = System.currentTimeMillis();
                    HashMap<String, String> extraMap = new HashMap<String, String>();
                    extraMap.put("launchType", "cold");
                    // Marking the cold launch as reported makes the next qualifying foreground a
                    // warm launch.
                    setColdLaunchReported(true);
                    EventReporter.report("YSDK_System_Launch", 0, "app launch", extraMap, timeNow, true, reportAction, "");
                    YSDKInitProvider.reportStatList();
                }
            }));
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ++activityCount;
        Intent intent = activity.getIntent();
        // Each started activity's intent goes to the IntentDispatcher handler when one is set.
        if (IntentDispatcher.getInstance().handler != null) {
            IntentDispatcher.getInstance().handler.handle(intent);
        }
        if (activityCount > 0) {
            // sessionActive limits onAppForeground to the first start after the app was in the
            // background, not every activity start.
            if (!sessionActive) {
                onAppForeground();
            }
            sessionActive = true;
        }
    }

    public static boolean setColdLaunchReported(boolean reported) {
        coldLaunchReported = reported;
        return reported;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Each resume re-checks the MAIN_ACTIVITY setup and shows a message if it is unset or
        // fails checkMainActivity.
        if (TextUtils.isEmpty(YsdkCore.getInstance().getMainActivity())) {
            GuestUtils.showMessage("1、请检查AndroidManifest.xml文件中是否配置了MAIN_ACTIVITY属性");
            GuestUtils.showMessage("2、如果AndroidManifest.xml配置无效，可手动在Application的onCreate()中调用YSDKApi.setMainActivity()接口设置游戏的MainActivity");
            Logger2.warn("YSDK_INIT", "请检查AndroidManifest.xml文件中是否配置了MAIN_ACTIVITY属性,MAIN_ACTIVITY的值应为");
        } else {
            if (!YsdkCore.getInstance().checkMainActivity()) {
                GuestUtils.showMessage("请检查设置的MAIN_ACTIVITY:" + YsdkCore.getInstance().getMainActivity() + " 是否是项目中的activity");
            }
        }

        YsdkCore.getInstance().onActivityResume(activity);

        // The floating window is attached only after SDK init, and only for activities YsdkCore
        // allows.
        if (YsdkCore.getInstance().isSdkInited() && YsdkCore.getInstance().isActivityAllowed(activity)) {
            Logger2.log("FloatingWindowManager", "onActivityResumed " + activity.toString());
            FloatingWindowManager.getInstance().attach(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (YsdkCore.getInstance().isActivityAllowed(activity)) {
            YsdkCore.getInstance().onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --activityCount;
        // When the last started activity stops, the session is marked inactive and onAppBackground
        // runs.
        if (activityCount == 0) {
            sessionActive = false;
            onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (YsdkCore.getInstance().isActivityAllowed(activity)) {
            YsdkCore.getInstance().onActivityDestroy(activity);
        }
    }

    /**
     * Does nothing before SDK init. Because lastActiveTime starts at 0, the first foreground
     * always passes the 60 s test; if the cold report has not run yet, it only sets
     * coldLaunchReported. For example, leaving at t=0 and returning at t=90000 ms reports a warm
     * launch and rotates sessionId, while a return at 30000 ms changes no session.
     */
    public void onAppForeground() {
        if (!YsdkCore.getInstance().isSdkInited()) {
            return;
        }

        Component component = ComponentManager.getInstance().getComponent();
        if (component != null) {
            component.onForeground();
        }

        long currentTime = System.currentTimeMillis();
        long sessionInterval = currentTime - lastActiveTime;

        if (sessionInterval >= 60000L) {
            if (!coldLaunchReported) {
                coldLaunchReported = true;
            } else {
                ReportAction reportAction = ReportAction.Media;
                HashMap<String, String> extraMap = new HashMap<String, String>();
                extraMap.put("launchType", "warm");

                StatState.launchFlag = 1;
                EventReporter.report("YSDK_System_Launch", 0, "app launch", extraMap, currentTime, true, reportAction, "");

                previousSessionId = sessionId;
                sessionId = UUID.randomUUID().toString().replace("-", "");
                sessionStartTime = currentTime;
            }
        }

        // Submitted on each foreground; onAppBackground cancels the task named YSDKDuration.
        TaskManager.getInstance().submit(new DurationReportTask());
        Logger2.logState("YSDK_INIT", "应用回到前台");
    }

    /**
     * Records when the app left the foreground, which onAppForeground uses to measure time away;
     * before SDK init this time is not recorded.
     */
    public void onAppBackground() {
        if (!YsdkCore.getInstance().isSdkInited()) {
            return;
        }

        lastActiveTime = System.currentTimeMillis();

        Component component = ComponentManager.getInstance().getComponent();
        if (component != null) {
            component.onBackground();
        }

        TaskManager.getInstance().cancel("YSDKDuration");
        Logger2.logState("YSDK_INIT", "应用进入后台");
    }

    public static String getPreviousSessionId() {
        return previousSessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Start time in milliseconds as a decimal string, or 0 before the first warm launch.
     */
    public static String getSessionStartTime() {
        return String.valueOf(sessionStartTime);
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }
}
