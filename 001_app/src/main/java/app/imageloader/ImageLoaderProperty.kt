/*
 * Exposes ImageLoaderHolder.imageLoader as a mutable property reference whose get and set read and
 * write the holder directly.
 */
package app.imageloader

import coil.ImageLoader
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to ImageLoaderHolder.imageLoader
class ImageLoaderProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ImageLoaderHolder::class.java,
    "imageLoader",
    "getImageLoader()Lcoil/ImageLoader;",
    0
) {

    override fun get(): Any? {
        return ImageLoaderHolder.imageLoader
    }

    override fun set(value: Any?) {
        // A non-null value that is not an ImageLoader throws ClassCastException.
        ImageLoaderHolder.imageLoader = value as ImageLoader?
    }
}
