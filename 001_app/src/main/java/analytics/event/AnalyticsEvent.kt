/*
 * Holds one analytics event: group and event ids, a timestamp that defaults to construction time
 * in epoch milliseconds, optional timing values, a data string, five typed parameters and two
 * flags.
 */
package analytics.event

/**
 * An analytics event with its parameters.
 */
open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val elapsedTime: Long? = null,
    val alwaysEnabled: Boolean = false,
    val lastElapsedTime: Long? = null,
    val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null,
    val immediate: Boolean = false
) {
    /**
     * String fields and the immediate flag are wrapped in single quotes while numbers are not, so
     * a null param1 prints as 'null'.
     */
    override fun toString(): String {
        return "AnalyticsEvent: " +
                "{groupId='" + groupId +
                "',eventId='" + eventId +
                "',timeStamp=" + timeStamp +
                ",elapsedTime=" + elapsedTime +
                ",alwaysEnabled=" + alwaysEnabled +
                ",data='" + data +
                "',param1='" + param1 +
                "',param2='" + param2 +
                "',param3=" + param3 +
                ",param4=" + param4 +
                ",param5='" + param5 +
                "',immediate='" + immediate +
                "'}"
    }
}
