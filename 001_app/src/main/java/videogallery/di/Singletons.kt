/*
 * Declares an empty interface whose companion object, Instance, is referenced by the preferences
 * provider.
 */
package videogallery.di

interface Singletons {

    companion object Instance

}
