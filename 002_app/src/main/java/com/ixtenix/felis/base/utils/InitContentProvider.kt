/*
 * ContentProvider whose only work is running an initializer with its context when the system
 * creates it, which happens at process start before Application.onCreate. Every data operation is
 * a stub that returns null or zero.
 */
package com.ixtenix.felis.base.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

open class InitContentProvider(private val initializer: (context: Context) -> Unit) : ContentProvider() {

    override fun onCreate(): Boolean {
        // The initializer returns Unit, so run is reached only when context is null; startup then
        // fails instead of silently skipping initialization.
        context?.let(initializer) ?: run {
            throw IllegalStateException("context is null")
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
