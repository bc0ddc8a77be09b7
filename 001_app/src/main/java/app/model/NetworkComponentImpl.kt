package app.model

import app.layout.LayoutConfig

/**
 * The network component as the program builds it: besides the shared services it carries the
 * legacy layout services (country, account, push, display obstructions) that the screens read.
 */
abstract class NetworkComponentImpl : NetworkComponent() {

    abstract val legacyDependencies: LayoutConfig
}
