/*
 * A parcelable theme reference that carries key, name and package name across intents.
 */
package com.bralerix.model.app

import android.os.Parcel
import android.os.Parcelable

/** A theme named by its key (and package), as a list or a push hands it to the detail page. */
class Item() : Parcelable {
    var key: String? = null
    var name: String? = null
    var pkgName: String? = null

    override fun describeContents() = 0

    /**
     * createFromParcel reads the strings back in exactly this order; changing one side alone swaps
     * the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(name)
        dest.writeString(pkgName)
    }

    /**
     * Named CREATOR so that Kotlin exposes it as the static CREATOR field that Android's
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(source: Parcel) = Item().apply {
            key = source.readString()
            name = source.readString()
            pkgName = source.readString()
        }

        override fun newArray(size: Int) = arrayOfNulls<Item>(size)
    }
}
