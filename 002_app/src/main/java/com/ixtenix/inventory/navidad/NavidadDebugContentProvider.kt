/*
 * Hooks the debug overlay into the app through a content provider: its onCreate registers one
 * NavidadDebugOverlay as activity lifecycle callbacks on the Application, and every data call
 * returns null or zero.
 */
package com.ixtenix.inventory.navidad

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.ads.inventory.NavidadDebugOverlay

class NavidadDebugContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // A null context ends in the NullPointerException below, while a context that is not an
        // Application fails the cast before reaching it.
        val context = context?.applicationContext as Application?
            ?: throw NullPointerException("null cannot be cast to non-null type android.app.Application")
        context.registerActivityLifecycleCallbacks(NavidadDebugOverlay())
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0
}
