/*
 * Declares an empty interface whose companion object, named Holder, has no members.
 */
package app.constants

interface Defaults {
    companion object Holder
}
