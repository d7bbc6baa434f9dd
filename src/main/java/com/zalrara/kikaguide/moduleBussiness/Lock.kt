/*
 * Wraps an integer lock type in a value that can cross a Parcel or Java serialization; the parcel
 * form is only that int, which CREATOR reads back.
 */
package com.zalrara.kikaguide.moduleBussiness

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Lock(val type: Int) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Lock> {
            override fun createFromParcel(parcel: Parcel) = Lock(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Lock>(size)
        }

        /**
         * As a data class, Lock compares by type, so any Lock(LOCK_NONE) equals DEFAULT; LOCK_COIN
         * and LOCK_VIP have no preset instance.
         */
        @JvmField
        val DEFAULT = Lock(LOCK_NONE)
        @JvmField
        val VIDEO = Lock(LOCK_VIDEO)
        const val LOCK_NONE = 0
        const val LOCK_VIDEO = 1
        const val LOCK_COIN = 3
        const val LOCK_VIP = 9
    }
}
