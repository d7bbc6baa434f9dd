/*
 * A bottom-sheet dialog that walks the user through two keyboard setup steps, with a progress bar
 * and a row for each step. bindViews reads the current step from the arguments and passes it to
 * updateSteps, which styles each row as selected, finished or disabled. Tapping a row stores a
 * result code and dismisses the sheet. onDestroyView then posts that code under
 * "request_code_setup", and the code stays empty if the sheet closed some other way.
 */
package setup

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ikeyboard.theme.pink.love.R
import ads.AdManagerHolder
import base.BaseBottomSheetFragment
import databinding.FragmentSetupBinding
import utils.hide

class SetupStepFragment : BaseBottomSheetFragment<FragmentSetupBinding>() {

    /**
     * Any value other than 2 or 3 falls to the else branch of updateSteps and shows the first-step
     * layout.
     */
    private var step = 1

    var listener: SetupHost? = null

    /**
     * This is only set by the row taps and is read in onDestroyView, so an empty value tells the
     * receiver that no step was chosen.
     */
    private var resultCode: String = ""

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSetupBinding {
        return FragmentSetupBinding.inflate(inflater, container, false)
    }

    override fun applyArguments() {
        AdManagerHolder.setupAd
            .load(binding.adContainer, requireActivity())
        // Each tap records the chosen row before dismissing, because the result is only delivered
        // later when the view is torn down.
        binding.llStep1.setOnClickListener {
            resultCode = "step1"
            dismiss()
        }
        binding.llStep2.setOnClickListener {
            resultCode = "step2"
            dismiss()
        }
    }

    override fun bindViews() {
        arguments?.let {
            // If there are no arguments or the key is missing, the sheet uses step 1.
            step = it.getInt("key_setup_value", 1)
            it.getString("key_theme_name", "")
        }

        binding.tvThemeName.text = getString(R.string.kb_setup1_title_theme_name, getString(R.string.ime_name))
        // Closing through this view leaves resultCode empty; dismissAllowingStateLoss still
        // dismisses after the state has been saved instead of throwing.
        binding.blocking.setOnClickListener {
            dismissAllowingStateLoss()
        }
        updateSteps(step)
        // The host is asked to refresh only after the rows are styled, and only when onAttach
        // found a SetupHost.
        listener?.refreshSetup()
    }



    /**
     * Shows the numbered finish text in the finish colour, turns off clicks and focus for the row,
     * and shows its check icon.
     */
    fun markStepFinished(
        llGroup: ViewGroup,
        groupTv: AppCompatTextView,
        groupIv: AppCompatImageView,
        groupIndex: Int
    ) {
        groupTv.text = getString(R.string.kb_setup_start_text_finish, groupIndex)
        groupTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.bg_kb_setup_finish_text_color))
        llGroup.setBackgroundResource(R.drawable.bg_keyboard_step_finish1)
        llGroup.isClickable = false
        llGroup.isFocusable = false
        groupIv.visibility = View.VISIBLE
    }

    /**
     * For example, with step 2 row 1 becomes finished, row 2 becomes selected, the progress bar
     * goes to 54 and the centre image is selected. With step 3 both rows are finished and the
     * progress bar is full.
     */
    fun updateSteps( step: Int) {
        this.step = step
        when (step) {
            2 -> {
                markStepFinished(binding.llStep1, binding.step1, binding.ivStep1Finish, 1)
                markStepSelected(binding.llStep2, binding.step2, 2)
                binding.ivStep2Finish.hide()
                binding.progressBar.progress = 54
                binding.ivCenter.isSelected = true

            }

            3 -> {
                markStepFinished(binding.llStep1, binding.step1, binding.ivStep1Finish, 1)
                markStepFinished(binding.llStep2, binding.step2,binding.ivStep2Finish, 2)
                binding.progressBar.progress = 100
                binding.ivCenter.isSelected = true
            }

            else -> {
                    markStepSelected(binding.llStep1, binding.step1, 1)
                binding.ivStep1Finish.hide()
                    val lLStep2 = binding.llStep2
                    // In the first step, row 2 shows the numbered enable text but cannot be
                    // clicked or focused.
                    binding.step2.text = getString(R.string.kb_setup_start_text_enable, 2)
                    lLStep2.setBackgroundResource(R.drawable.bg_keyboard_step_enable1)
                    lLStep2.isClickable = false
                    lLStep2.isFocusable = false
                    binding.ivStep2Finish.hide()
                    binding.progressBar.progress = 8
                binding.ivCenter.isSelected = false
            }
        }
    }

    /**
     * Unlike markStepFinished, this makes the row clickable and focusable, so its tap listener can
     * fire.
     */
    fun markStepSelected(
        llGroup: ViewGroup,
        groupTv: AppCompatTextView,
        groupIndex: Int
    ) {
        groupTv.text = getString(R.string.kb_setup_start_text_select, groupIndex)
        llGroup.setBackgroundResource(R.drawable.bg_keyboard_step_select)
        llGroup.isClickable = true
        llGroup.isFocusable = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity does not implement SetupHost, listener stays unchanged and the refresh
        // call in bindViews does nothing.
        if (activity is SetupHost) {
            listener = activity as? SetupHost
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TransparentBottomDialog)
    }

    override fun onDestroyView() {
        // The result is posted before super.onDestroyView, once each time the view is torn down,
        // whichever way the sheet was closed.
        val result = Bundle(1)
        result.putString("result_code_setup", resultCode)
        setFragmentResult("request_code_setup", result)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretch the bottom sheet to the full screen height with a transparent background
        try {
            // The parent is the sheet container, and a peek height of the full screen makes it
            // open fully. BottomSheetBehavior.from throws when the parent has no such behavior;
            // that exception is swallowed, so the sheet keeps its default size.
            view.parent.let { parent ->
                val bottomSheetBehavior = BottomSheetBehavior.from(parent as View)
                bottomSheetBehavior.setPeekHeight(android.content.res.Resources.getSystem().displayMetrics.heightPixels)
                val layoutParams = parent.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                parent.layoutParams = layoutParams

                (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
            }
        } catch (_: Exception) {
        }
    }

    companion object {

    }
}
