/*
 * Shows the keyboard setup wizard as a full-screen transparent dialog with two step rows, a
 * progress bar and an ad. initViews reads the starting step from the arguments, and updateStep
 * restyles both rows and the progress bar to match it. Taps on the rows are passed to the host
 * activity's SetupListener, which onAttach captures before any view exists. When the view is
 * destroyed, resultCode is sent back as a fragment result.
 */
package setup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import ads.AdManagerHolder
import base.BaseBindingDialogFragment
import com.ikeyboard.theme.pink.love.R
import databinding.FragmentBottomSetup2Binding
import utils.hide

class SetupStepFragment2 : BaseBindingDialogFragment<FragmentBottomSetup2Binding>() {

    // Current setup step (1, 2 or 3)
    internal var step = 1

    // Callback from host activity
    private var listener: SetupListener? = null

    // Result code reported back through the fragment result when the view is destroyed
    var resultCode: String = ""

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBottomSetup2Binding {
        return FragmentBottomSetup2Binding.inflate(inflater, container, false)
    }

    /**
     * Setting a click listener makes a view clickable again, so the isClickable values from
     * updateStep only hold if updateStep runs after this. A null listener turns both taps into
     * no-ops.
     */
    override fun setUpAdAndListeners() {
        AdManagerHolder.adLoader.load(binding.adContainer, requireActivity())
        binding.llStep1.setOnClickListener {
            listener?.gotoWindowSetting()
        }

        binding.llStep2.setOnClickListener {
            listener?.gotoSetup()
        }
    }

    override fun initViews() {
        // Without arguments, or without the key, step stays at 1.
        arguments?.let {
            step = it.getInt("key_setup_value", 1)
            it.getString("key_theme_name", "")
        }

        binding.tvThemeName.text = getString(R.string.kb_setup1_title_theme_name, getString(R.string.ime_name))
        // The four blocking views around the card, and the close icon, each dismiss the dialog
        // when tapped.
        binding.blockingTop.setOnClickListener { dismiss() }
        binding.blockingBottom.setOnClickListener { dismiss() }
        binding.blockingStart.setOnClickListener { dismiss() }
        binding.blockingEnd.setOnClickListener { dismiss() }
        binding.ivClose.setOnClickListener { dismiss() }
        updateStep(step)
        // This runs after updateStep, so the rows already show the step from the arguments.
        listener?.refreshSetup()
    }


    /**
     * Marks a row as done: finish text and colour, finish background, the check icon shown, and
     * clicks disabled so a finished step cannot be started again. Nothing here hides the icon, so
     * updateStep hides it for rows that are not finished.
     */
    private fun showFinishedStep(container: ViewGroup, label: AppCompatTextView, finishIcon: AppCompatImageView, stepNumber: Int) {
        label.text = getString(R.string.kb_setup_start_text_finish, stepNumber)
        label.setTextColor(ContextCompat.getColor(requireActivity(), R.color.bg_kb_setup_finish_text_color))
        container.setBackgroundResource(R.drawable.bg_keyboard_step_finish1)
        container.isClickable = false
        container.isFocusable = false
        finishIcon.visibility = View.VISIBLE
    }

    /**
     * Styles a step container as "currently selected" (active, highlighted).
     *
     * @param container The step container
     * @param label The text label
     * @param stepNumber The step number
     */
    private fun showSelectedStep(container: ViewGroup, label: AppCompatTextView, stepNumber: Int) {
        label.text = getString(R.string.kb_setup_start_text_select, stepNumber)
        container.setBackgroundResource(R.drawable.bg_keyboard_step_select)
        container.isClickable = true
        container.isFocusable = true
    }


    /**
     * Updates the wizard UI to reflect the current step state.
     * Each case configures step 1 and step 2 containers independently:
     * - Finished: checkmark, disabled click
     * - Selected: highlighted, clickable
     * - Enable: waiting state, disabled click
     *
     * @param newStep The step to reflect (1, 2, or 3)
     */
    internal fun updateStep(newStep: Int) {
        step = newStep

        // Any value other than 2 or 3, such as 0 or 4, falls to the first-step layout with
        // progress 8. Step 2 gives 54, and step 3 gives 100.
        when (step) {
            3 -> {
                showFinishedStep(binding.llStep1, binding.step1, binding.ivStep1Finish, 1)
                showFinishedStep(binding.llStep2, binding.step2, binding.ivStep2Finish, 2)
                binding.progressBar.progress = 100
                binding.ivCenter.isSelected = true
            }

            2 -> {
                showFinishedStep(binding.llStep1, binding.step1, binding.ivStep1Finish, 1)
                showSelectedStep(binding.llStep2, binding.step2, 2)
                // The icon may still be visible from an earlier call with step 3.
                binding.ivStep2Finish.hide()
                binding.progressBar.progress = 54
                binding.ivCenter.isSelected = true
            }

            else -> {
                showSelectedStep(binding.llStep1, binding.step1, 1)
                binding.ivStep1Finish.hide()

                // The waiting state for step 2 is set inline, with step 2 text, the enable
                // background and clicks disabled.
                binding.step2.text = getString(R.string.kb_setup_start_text_enable, 2)
                binding.llStep2.setBackgroundResource(R.drawable.bg_keyboard_step_enable1)
                binding.llStep2.isClickable = false
                binding.llStep2.isFocusable = false

                binding.ivStep2Finish.hide()
                binding.progressBar.progress = 8
                binding.ivCenter.isSelected = false
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity does not implement SetupListener, listener stays null.
        if (activity is SetupListener) {
            listener = activity as? SetupListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NO_FRAME, R.style.FullscreenTransparentDialog)
    }

    override fun onDestroyView() {
        // The result is sent on every view destruction, carrying resultCode under
        // "result_code_setup", or an empty string if nothing set it.
        val result = Bundle(1)
        result.putString("result_code_setup", resultCode)
        setFragmentResult("request_code_setup", result)

        super.onDestroyView()
    }

    companion object {
    }
}
