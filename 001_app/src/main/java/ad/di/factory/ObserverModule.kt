package ad.di.factory

/**
 * No members of its own; BannerDisplayPresenterProvider reads its empty companion.
 */
interface  ObserverModule{

    /** The module's instances, which the providers read but do not use. */
    interface ObserverModuleInstances

    companion object {
        @JvmField
        val instance: ObserverModuleInstances = object : ObserverModuleInstances {}
    }
}
