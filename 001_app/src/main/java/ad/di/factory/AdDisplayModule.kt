package ad.di.factory

/**
 * Declares no members; only its empty companion object is referenced.
 */
interface AdDisplayModule {

    /** The module's instances, which the providers read but do not use. */
    interface AdDisplayModuleInstances

    companion object {
        @JvmField
        val instance: AdDisplayModuleInstances = object : AdDisplayModuleInstances {}
    }
}
