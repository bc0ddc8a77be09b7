package ad.di.factory

/**
 * Declares no members; only its empty companion object is referenced.
 */
interface AdDisplayModule {

    companion object
}
