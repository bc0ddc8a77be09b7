/*
 * Declares a class whose only member is an empty companion object.
 */
package app.inventory

class ConsentSwitchMaps {
    companion object {

    }
}
