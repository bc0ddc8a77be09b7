/*
 * Wraps one EventTracker, built from the given Activity, and turns game and SDK calls into tracker
 * events. Each method builds a flat array of alternating parameter names and values and passes it
 * to logEvent together with an event id and a group id. addAndSendEvent and addEventInAppPurchase
 * then call publishEvents(true, true) straight after logging. The three generic addEvent methods
 * share the same null-skipping parameter build, while the fixed helpers hard-code their ids and
 * fill only one to three named slots.
 */
package com.ixtenix.o7sdk;

import android.app.Activity;

import com.ixtenix.funnetworks.tracker.EventTracker;
import com.ixtenix.funnetworks.tracker.EventTrackerCommonEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class O7Events {

    /**
     * Created once in the constructor and shared by every method; getEventTracker also hands it
     * out, so callers can log on this same tracker.
     */
    private final EventTracker eventTracker;


    public O7Events(Activity activity) {
        eventTracker = new EventTracker(activity);
    }

    /**
     * Builds the pair list in the fixed order res, p1, p2, p3, p4, p5, data and skips any null
     * argument, so the array length is always even; for example p1 "a", p3 5 and all others null
     * give {"p1", "a", "p3", "5"}. Note that eid is passed before gid.
     */
    public void addEvent(String gid, String eid, String p1, String p2, Long p3, Long p4, String p5, String data, Long res) {
        List<String> eventParams = new ArrayList<>();
        if (res != null) {
            eventParams.addAll(Arrays.asList("res", String.valueOf(res)));
        }
        if (p1 != null) {
            eventParams.addAll(Arrays.asList("p1", p1));
        }
        if (p2 != null) {
            eventParams.addAll(Arrays.asList("p2", p2));
        }
        if (p3 != null) {
            eventParams.addAll(Arrays.asList("p3", String.valueOf(p3)));
        }
        if (p4 != null) {
            eventParams.addAll(Arrays.asList("p4", String.valueOf(p4)));
        }
        if (p5 != null) {
            eventParams.addAll(Arrays.asList("p5", p5));
        }
        if (data != null) {
            eventParams.addAll(Arrays.asList("data", data));
        }
        eventTracker.logEvent(eid, gid, eventParams.toArray(new String[eventParams.size()]));
    }

    /**
     * Same pair building as the overload above, but the tracker gets the negation of
     * isOnDemandEvent as an extra flag, so passing true sends false.
     */
    public void addEvent(String gid, String eid, String p1, String p2, Long p3, Long p4, String p5, String data, Long res, boolean isOnDemandEvent) {
        List<String> eventParams = new ArrayList<>();
        if (res != null) {
            eventParams.addAll(Arrays.asList("res", String.valueOf(res)));
        }
        if (p1 != null) {
            eventParams.addAll(Arrays.asList("p1", p1));
        }
        if (p2 != null) {
            eventParams.addAll(Arrays.asList("p2", p2));
        }
        if (p3 != null) {
            eventParams.addAll(Arrays.asList("p3", String.valueOf(p3)));
        }
        if (p4 != null) {
            eventParams.addAll(Arrays.asList("p4", String.valueOf(p4)));
        }
        if (p5 != null) {
            eventParams.addAll(Arrays.asList("p5", p5));
        }
        if (data != null) {
            eventParams.addAll(Arrays.asList("data", data));
        }
        eventTracker.logEvent(eid, gid, !isOnDemandEvent, eventParams.toArray(new String[eventParams.size()]));
    }

    /**
     * Logs exactly as the ten-argument addEvent does, then calls publishEvents(true, true) within
     * the same call.
     */
    public void addAndSendEvent(String gid, String eid, String p1, String p2, Long p3, Long p4, String p5, String data, Long res, boolean isOnDemandEvent) {
        List<String> eventParams = new ArrayList<>();
        if (res != null) {
            eventParams.addAll(Arrays.asList("res", String.valueOf(res)));
        }
        if (p1 != null) {
            eventParams.addAll(Arrays.asList("p1", p1));
        }
        if (p2 != null) {
            eventParams.addAll(Arrays.asList("p2", p2));
        }
        if (p3 != null) {
            eventParams.addAll(Arrays.asList("p3", String.valueOf(p3)));
        }
        if (p4 != null) {
            eventParams.addAll(Arrays.asList("p4", String.valueOf(p4)));
        }
        if (p5 != null) {
            eventParams.addAll(Arrays.asList("p5", p5));
        }
        if (data != null) {
            eventParams.addAll(Arrays.asList("data", data));
        }
        eventTracker.logEvent(eid, gid, !isOnDemandEvent, eventParams.toArray(new String[eventParams.size()]));
        eventTracker.publishEvents(true, true);
    }

    /**
     * Add and send in app purchase events
     *
     * @param iapId      in app purchase id
     * @param iapName    in app purchase item readable name
     * @param currency   in app purchase currency code
     * @param amount     in app purchase quantity
     * @param unitAmount in app purchase value
     */
    public void addEventInAppPurchase(String iapId, String iapName, String currency, int amount, int unitAmount) {
        // Passes eventIap followed by a varargs list that alternates the names p1 to p5 with
        // currency, iapId, amount, unitAmount and iapName in that order; the ints become decimal
        // strings, so amount 2 and unitAmount 99 become "2" and "99".
        eventTracker.logEvent(EventTrackerCommonEvents.eventIap, "p1", currency, "p2",
                iapId, "p3", String.valueOf(amount), "p4", String.valueOf(unitAmount), "p5", iapName);
        eventTracker.publishEvents(true, true);
    }

    /**
     * Add the achievement complete event
     *
     * @param achievement achievementId
     */
    public void addEventAchievementComplete(String achievement) {
        // Group "game-features" with id "achievements-won"; the achievement id is the only
        // parameter, under p2.
        eventTracker.logEvent("achievements-won", "game-features", new String[]{"p2", achievement});
    }

    /**
     * Add the event select content
     *
     * @param content content id
     */
    public void addEventSelectContent(String content) {
        // Reported as a "screen-enter" event in group "screen", with the content id under p2.
        eventTracker.logEvent("screen-enter", "screen", new String[]{"p2", content});
    }

    /**
     * Add tutorial begin event
     *
     * @param step tutorial step
     */
    public void addEventTutorialBegin(String step) {
        // Here the step itself is the event id and p1 holds "start"; addEventTutorialComplete uses
        // the same id with "complete", so both phases of a step share one id.
        eventTracker.logEvent(step, "tutorial", new String[]{"p1", "start"});
    }

    /**
     * Add tutorial complete event
     *
     * @param step tutorial step
     */
    public void addEventTutorialComplete(String step) {
        eventTracker.logEvent(step, "tutorial", new String[]{"p1", "complete"});
    }

    public void addEventLevelUp(String level) {
        // Level events share group "gc" and put the level under p2; only the event id differs
        // between level-up and level-complete.
        eventTracker.logEvent("level-up", "gc", new String[]{"p2", level});
    }

    public void addEventLevelComplete(String level) {
        eventTracker.logEvent("level-complete", "gc", new String[]{"p2", level});
    }

    public void addEventEarnCurrency(String currentId, String levelInfo, int amount, int infoInt) {
        // levelInfo becomes the event id in group "gc-earn"; currentId goes to p1, while amount
        // and infoInt go to p3 and p4 as decimal strings, so amount 50 becomes "50".
        eventTracker.logEvent(levelInfo, "gc-earn", new String[]{"p1", currentId, "p3", String.valueOf(amount), "p4", String.valueOf(infoInt)});
    }

    public void addEventSpendCurrency(String currentId, String levelInfo, int amount, int infoInt) {
        // Mirrors addEventEarnCurrency, but logs in group "gc-spend".
        eventTracker.logEvent(levelInfo, "gc-spend", new String[]{"p1", currentId, "p3", String.valueOf(amount), "p4", String.valueOf(infoInt)});
    }

    /**
     * Returns the same tracker instance that every helper here logs to.
     */
    public EventTracker getEventTracker() {
        return eventTracker;
    }
}
