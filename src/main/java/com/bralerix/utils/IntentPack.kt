/*
 * Carries a class name and a Bundle of extras through a Parcel, so that both travel together as
 * one Parcelable extra.
 */
package com.bralerix.utils

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/** An intent to reopen later, carried as an extra: the target class's name and its extras. */
class IntentPack(val className: String?, val extras: Bundle?) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; the class loader lets Parcelable
     * values inside the bundle be rebuilt.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readBundle(IntentPack::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(className)
        parcel.writeBundle(extras)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so that Parcel finds it as the required static field.
     */
    companion object CREATOR : Parcelable.Creator<IntentPack> {
        override fun createFromParcel(parcel: Parcel) = IntentPack(parcel)
        override fun newArray(size: Int) = arrayOfNulls<IntentPack>(size)
    }
}
