package app.sticker.store

import androidx.fragment.app.DialogFragment

/** A plain dialog of the store. */
class SimpleDialogFragment : DialogFragment()
