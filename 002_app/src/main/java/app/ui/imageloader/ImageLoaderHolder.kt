/*
 * Process-wide mutable slot for a shared ImageLoader, null until assigned.
 */
package app.ui.imageloader

import coil.ImageLoader

object ImageLoaderHolder {
  var imageLoader: ImageLoader? = null
}
