package com.bralerix.plugin.track

import android.os.Parcel
import android.os.Parcelable

/** The fields of a tracked event: where it happened, and extras. Passed to a page as the "track_spec" extra. */
class TrackSpec() : Parcelable {
    var pageName = ""
    var type = ""
    var title = ""
    var key = ""
    val extras = LinkedHashMap<String, String>()

    fun putExtra(name: String, value: String) {
        extras[name] = value
    }

    fun setCostCnt(count: Int) = putExtra("cost_cnt", count.toString())

    fun setUnlockType(type: String) = putExtra("unlock_type", type)

    fun setUnlockList(list: String) = putExtra("unlock_list", list)

    var unlockList: String
        get() = extras["unlock_list"].orEmpty()
        @JvmName("putUnlockList") set(value) = setUnlockList(value)

    fun setTarget(target: String) = putExtra("target", target)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pageName)
        dest.writeInt(extras.size)
        extras.forEach { (name, value) -> dest.writeString(name); dest.writeString(value) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackSpec> {
            override fun createFromParcel(source: Parcel) = TrackSpec().apply {
                pageName = source.readString().orEmpty()
                repeat(source.readInt()) { putExtra(source.readString().orEmpty(), source.readString().orEmpty()) }
            }

            override fun newArray(size: Int) = arrayOfNulls<TrackSpec>(size)
        }
    }
}
