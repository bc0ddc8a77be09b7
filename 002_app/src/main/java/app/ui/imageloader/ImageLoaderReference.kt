/*
 * Property reference to the holder's imageLoader, letting callers read or replace it indirectly.
 */
package app.ui.imageloader

internal val imageLoaderReference = ImageLoaderHolder::imageLoader
