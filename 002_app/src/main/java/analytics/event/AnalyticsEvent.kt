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
