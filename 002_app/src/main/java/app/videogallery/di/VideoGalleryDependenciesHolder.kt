/*
 * Empty internal interface whose only member is an empty companion object.
 */
package app.videogallery.di

internal interface VideoGalleryDependenciesHolder {

    companion object
}
