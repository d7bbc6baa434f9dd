/*
 * Item types of the editor's background list: group headers, the photo and camera buttons, server
 * pictures and the current theme's background. DiyBackgroundItem and BackgroundCurrentThemeItem
 * carry mutable select and loading flags that are changed in place.
 */
package com.quaberia.diy.theme.res.bg.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bralerix.data.model.Item
import com.zalrara.kikaguide.moduleBussiness.Lock

/** The header of a group of backgrounds. */
class BackgroundTitle(val key: String, val title: String) : Item

/** The photo (type 0) or camera (type 1) button of the background list. */
class BackgroundActionItem(val type: Int) : Item

/** A background picture on the server. */
class DiyContent(val resourceURL: String?, val thumbURL: String?)

class DiyBackgroundItem(
    val key: String,
    val groupTitle: String,
    val title: String,
    val diyContent: DiyContent,
    val lock: Lock? = Lock.DEFAULT,
) : Item {
    var hasSelect = false
    var hasLoading = false
    var imageLocalUri = ""
}

/** The background of the keyboard theme in use, offered first in the list. */
class BackgroundCurrentThemeItem(val key: String, val title: String) : Item, Parcelable {
    /**
     * A fixed group name, not written to the parcel.
     */
    val groupTitle = "current_theme"
    var uri: Uri? = null
    var hasSelect = false
    var hasLoading = false

    override fun describeContents() = 0

    /**
     * Only key and title are written, so after unparceling, uri is null and both flags are false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackgroundCurrentThemeItem> {
            override fun createFromParcel(source: Parcel) =
                BackgroundCurrentThemeItem(source.readString().orEmpty(), source.readString().orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<BackgroundCurrentThemeItem>(size)
        }
    }
}
