/*
 * Parcels only the nullable name, as one string, and CREATOR reads that string back, so any new
 * field must be written and read in the same order.
 */
package com.zalrara.kikaguide.moduleBussiness.theme.model

import android.os.Parcel
import android.os.Parcelable

/** The designer of a theme, passed to the detail page as the "key_designer" extra. */
class Designer(val name: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object CREATOR : Parcelable.Creator<Designer> {
        override fun createFromParcel(source: Parcel) = Designer(source.readString())

        override fun newArray(size: Int) = arrayOfNulls<Designer>(size)
    }
}
