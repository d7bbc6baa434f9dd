/*
 * Builds the dialog in onCreateDialog, so the DialogFragment can create it again with its activity
 * after a configuration change.
 */
package redeem

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ikeyboard.theme.pink.love.R

/** Asks a user leaving the home screen to stay: Exit finishes the screen, Cancel keeps it. */
class RedeemDialogFragment : DialogFragment() {
    /**
     * A null listener on Cancel means the dialog only dismisses itself.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.redeem_exit_message)
        .setPositiveButton(R.string.redeem_exit) { _, _ -> requireActivity().finish() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}
