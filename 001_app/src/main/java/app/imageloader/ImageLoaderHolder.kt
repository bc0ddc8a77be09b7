/*
 * Process-wide mutable slot for a shared Coil image loader, null until assigned.
 */
package app.imageloader

import coil.ImageLoader

object ImageLoaderHolder {
    var imageLoader: ImageLoader? = null
}
