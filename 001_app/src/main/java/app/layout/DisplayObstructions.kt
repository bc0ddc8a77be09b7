package app.layout

interface DisplayObstructions {
    data class SafeArea (
        val top: Int,
        val bottom: Int,
        val left: Int,
        val right: Int
    )

    /**
     * This is a fun interface, so a lambda can be a listener. Pass that same instance to
     * detachAccount to remove it.
     */
    fun interface SafeAreaListener {
        fun onSafeAreaChanged(safeArea: SafeArea)
    }

    /**
     * Adds a safe area listener.
     */
    fun attachAccount(listener: SafeAreaListener)

    /**
     * Removes a safe area listener.
     */
    fun detachAccount(listener: SafeAreaListener)
}
