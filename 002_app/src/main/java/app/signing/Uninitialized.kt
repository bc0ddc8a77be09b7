package app.signing

/**
 * The value a LazyValue holds before its initializer has run.
 */
internal object Uninitialized
