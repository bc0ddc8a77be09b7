/*
 * Holds a result code and an optional Bundle passed between screens, and writes itself to a Parcel
 * by hand so it can be stored in saved state.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

public data class NavigationResult(
    val resultCode: Int,
    val data: Bundle?
) : Parcelable {

    /**
     * Zero means that no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The int and then the Bundle are written in the same order that createFromParcel reads
        // them, so changing one order requires changing the other.
        out.writeInt(resultCode)
        out.writeBundle(data)
    }

    companion object CREATOR : Parcelable.Creator<NavigationResult> {
        override fun createFromParcel(parcel: Parcel): NavigationResult {
            return NavigationResult(
                parcel.readInt(),
                parcel.readBundle(NavigationResult::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<NavigationResult?> {
            return arrayOfNulls(size)
        }
    }
}
