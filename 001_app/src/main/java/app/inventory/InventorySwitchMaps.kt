package app.inventory

//region Declarations

class InventorySwitchMaps {
    /**
     * Companion named Defaults; it declares no members.
     */
    companion object Defaults
}

//endregion
