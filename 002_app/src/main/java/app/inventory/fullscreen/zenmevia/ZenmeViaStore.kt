package app.inventory.fullscreen.zenmevia

/**
 * Persists the time ZenmeVia was last shown.
 */
interface ZenmeViaStore
{
    // The SharedPreferences implementation returns 0 when nothing was stored.
    fun getLastShowTime(): Long

    fun setLastShowTime(lastShowTime: Long)
}
