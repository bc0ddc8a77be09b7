package app.inventory

class ShowCounter {
    var count: Long = 0

    var lastShown: Long = 0

    var total: Long = 0

    /**
     * computeAdjust gives base minus limit for receivers from 1 below limit: limit 5, base 10,
     * gives 5.
     */
    var limit: Long = 0


    //region Extension Functions

    fun Long.computeAdjust(
        base: Long
    ) = if (this in 1 until limit) base - limit else 0L

    //endregion
}
