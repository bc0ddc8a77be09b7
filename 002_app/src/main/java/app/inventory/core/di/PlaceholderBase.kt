/*
 * Declares an empty abstract class with no members and no constructor parameters.
 */
package app.inventory.core.di

abstract class PlaceholderBase
