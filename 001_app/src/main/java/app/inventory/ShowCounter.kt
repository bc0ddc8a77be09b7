package app.inventory

class ShowCounter {
    var loadedAt: Long = 0

    var dismissedAt: Long = 0

    var failedAt: Long = 0

    /**
     * computeAdjust gives base minus pausedAt for receivers from 1 below pausedAt: pausedAt 5,
     * base 10, gives 5.
     */
    var pausedAt: Long = 0


    //region Extension Functions

    fun Long.computeAdjust(
        base: Long
    ) = if (this in 1 until pausedAt) base - pausedAt else 0L

    //endregion
}
