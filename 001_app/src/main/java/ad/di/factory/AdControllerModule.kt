package ad.di.factory

/**
 * The module the controller providers name through its empty companion; declares no members.
 */
interface AdControllerModule {

    companion object
}
