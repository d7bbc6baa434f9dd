/*
 * readEntryType returns null both when the key is missing and when its value is not an EntryType.
 */
package bundleutil

import android.os.Bundle
import entry.EntryType

object BundleUtils {
    /** The entry type a page was opened with ("extra_home_list_entry_type"), if any. */
    @Suppress("DEPRECATION")
    fun readEntryType(bundle: Bundle): EntryType? = bundle.getSerializable("extra_home_list_entry_type") as? EntryType
}
