/*
 * Declares an abstract class holding only an empty companion object.
 */
package app.inventory.core.di

abstract class InventoryConstants
{
    companion object
}
