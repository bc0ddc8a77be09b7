package ad.di.factory

/**
 * No members of its own; BannerDisplayPresenterProvider reads its empty companion.
 */
interface  ObserverModule{

    companion object
}
