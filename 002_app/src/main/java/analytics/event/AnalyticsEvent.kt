package analytics.event

/**
 * timeStamp defaults to wall-clock milliseconds when the event is built, not when it is tracked.
 * Optional fields default to null.
 */
open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val elapsedTime: Long? = null,
    val alwaysEnabled: Boolean = false,
    val sessionTime: Long? = null,
    val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null,
    val immediate: Boolean = false
) {
    /**
     * The session time under the name the O7 tracker reads.
     */
    val lastElapsedTime: Long? get() = sessionTime

    /**
     * The same slots under the names that the 001 events use (their twins fill groupId, eventId,
     * param1..param5 and data in this order; isAlarm is immediate, so newInstall, the other flag
     * that one event sets beside it, is alwaysEnabled).
     */
    constructor(
        type: String,
        subType: String,
        data: String? = null,
        tid: String? = null,
        itemId: String? = null,
        time: Long? = null,
        lastTime: Long? = null,
        extra: String? = null,
        isAlarm: Boolean = false,
        newInstall: Boolean = false,
    ) : this(groupId = type, eventId = subType, data = data, param1 = tid, param2 = itemId, param3 = time, param4 = lastTime, param5 = extra,
        immediate = isAlarm, alwaysEnabled = newInstall)

    /**
     * The same slots under the names that the 002 game-wall events use; stringParameter4 is param5
     * and stringParameter5 is data, as their 001 twins show.
     */
    constructor(
        category: String,
        name: String,
        stringParameter1: String? = null,
        stringParameter2: String? = null,
        longParameter1: Long? = null,
        longParameter2: Long? = null,
        stringParameter4: String? = null,
        stringParameter5: String? = null,
        customRevenue: Boolean = false,
        important: Boolean = false,
    ) : this(groupId = category, eventId = name, param1 = stringParameter1, param2 = stringParameter2, param3 = longParameter1, param4 = longParameter2, param5 = stringParameter4, data = stringParameter5,
        immediate = customRevenue, alwaysEnabled = important)

    /**
     * The same slots under the names that the 002 purchase events use; value is param1 and label
     * param2, as their 001 twins show.
     */
    constructor(
        category: String,
        action: String,
        label: String? = null,
        value: String? = null,
        immediate: Boolean = false,
    ) : this(groupId = category, eventId = action, param1 = value, param2 = label, immediate = immediate)

    /**
     * The same slots under the names that the 001 session and device-time events use:
     * timeInForeground is elapsedTime and lastSessionDuration the session time, as the 002 twins
     * (app.devicetime.DeviceTimeChangedEvent, app.session2.NewSessionEvent) show; important is
     * alwaysEnabled as in the game-wall names, so sessionStart, the other flag, is immediate.
     */
    constructor(
        type: String,
        name: String,
        timeInForeground: Long?,
        lastSessionDuration: Long? = null,
        sessionStart: Boolean = false,
        important: Boolean = false,
    ) : this(groupId = type, eventId = name, elapsedTime = timeInForeground, sessionTime = lastSessionDuration,
        immediate = sessionStart, alwaysEnabled = important)

    /**
     * The same slots under the names that the session time summary uses: system is groupId,
     * payload data and sendImmediately immediate. includeGeoLocation has no slot of its own and
     * is kept as given.
     */
    constructor(
        system: String,
        name: String,
        includeGeoLocation: Boolean,
        payload: String?,
        sendImmediately: Boolean,
    ) : this(groupId = system, eventId = name, data = payload, immediate = sendImmediately) {
        this.includeGeoLocation = includeGeoLocation
    }

    /**
     * The same slots under the names that the connectivity test event uses; isNonFatalWarningEvent
     * has no slot of its own and is kept as given.
     */
    constructor(
        eventId: String,
        category: String,
        data: String?,
        isNonFatalWarningEvent: Boolean,
    ) : this(groupId = category, eventId = eventId, data = data) {
        this.isNonFatalWarningEvent = isNonFatalWarningEvent
    }

    /**
     * The same slots under the names that the 002 uid events use; their 001 twins (app.uid.event)
     * show label is param1, extraAppend param2, extra data and nonInteraction alwaysEnabled.
     */
    constructor(
        category: String,
        action: String,
        label: String? = null,
        extra: String? = null,
        extraAppend: String? = null,
        nonInteraction: Boolean,
    ) : this(groupId = category, eventId = action, param1 = label, param2 = extraAppend, data = extra,
        alwaysEnabled = nonInteraction)

    /**
     * The same slots under the names that the 001 video gallery events use; their 002 twins
     * (app.videogallery.tracker EnterEvent, ExitEvent, ScreenOpenEvent) show info1/info2 are the
     * first two strings and sessionInstance/totalSessions the two numbers, which lie in param1..param4
     * as in the game-wall names; duration is the elapsed time.
     */
    constructor(
        category: String,
        name: String,
        duration: Long? = null,
        info1: String? = null,
        info2: String? = null,
        sessionInstance: Long? = null,
        totalSessions: Long? = null,
    ) : this(groupId = category, eventId = name, elapsedTime = duration, param1 = info1, param2 = info2,
        param3 = sessionInstance, param4 = totalSessions)

    /**
     * The same slots under the names that the gallery's finish event uses: as in the gallery's
     * other events, the sequence number is param3, the total play time param4 (where the exit
     * event sends the session's total play time) and the video's duration the elapsed time; the
     * end reason and video id are the first two strings, the completed flag the last.
     */
    constructor(
        action: String,
        label: String,
        totalVideoPlayTime: Long?,
        endReason: String?,
        videoId: String?,
        vgSequenceNumber: Long?,
        videoDuration: Long?,
        vgCompletedVideo: String?,
        data: String?,
    ) : this(groupId = action, eventId = label, elapsedTime = videoDuration, param1 = endReason, param2 = videoId,
        param3 = vgSequenceNumber, param4 = totalVideoPlayTime, param5 = vgCompletedVideo, data = data)

    /**
     * The same slots under the short names p2/p3 (the 001 promo events' names; their 002 twins,
     * com.app.promo.news.events, show p3 is param3), as the felis activity event sends them.
     */
    constructor(type: String, name: String, p2: String?, p3: Long?) : this(groupId = type, eventId = name, param2 = p2, param3 = p3)

    /** Whether the event asks for the device's geolocation beside it (set by the time summary). */
    var includeGeoLocation: Boolean = false
        private set

    /** Whether the event reports a non-fatal warning (set by the connectivity test). */
    var isNonFatalWarningEvent: Boolean = false
        private set

    override fun toString(): String {
        // A null quoted field prints as 'null' inside quotes. An unquoted one prints as null.
        return ("AnalyticsEvent: {"
                + "groupId='" + groupId + '\''
                + ",eventId='" + eventId + '\''
                + ",timeStamp=" + timeStamp
                + ",elapsedTime=" + elapsedTime
                + ",alwaysEnabled=" + alwaysEnabled
                + ",data='" + data + '\''
                + ",param1='" + param1 + '\''
                + ",param2='" + param2 + '\''
                + ",param3=" + param3
                + ",param4=" + param4
                + ",param5='" + param5 + '\''
                + ",immediate='" + immediate + '\''
                + '}')
    }
}
