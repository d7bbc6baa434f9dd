/*
 * Shows a bottom sheet with two keyboard-setup rows and styles each one as finished, selectable or
 * disabled based on an integer step. It reports which row the user tapped back through the
 * fragment result API. The step comes from the "key_setup_value" argument and can be changed later
 * with setStep. Tapping a row records a result code and dismisses the sheet, and onDestroyView
 * then publishes that code under "request_code_setup". An activity that implements SetupHost is
 * asked to refresh when the listeners are set up.
 */
package setup

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ikeyboard.theme.pink.love.R
import ext.ViewUtils
import base.BaseBottomSheetFragment
import rj.AdManager
import yj.FragmentBottomSetupBinding

class BottomSetupDialog : BaseBottomSheetFragment<FragmentBottomSetupBinding>() {

    companion object {
    }

    /**
     * Null when the hosting activity does not implement SetupHost, in which case refreshSetup is
     * skipped.
     */
    private var host: SetupHost? = null
    internal var setupStep = 1
    /**
     * Stays empty unless a step row was tapped, so closing the sheet through the blocking area
     * publishes an empty result code.
     */
    internal var resultCode = ""

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBottomSetupBinding {
        return FragmentBottomSetupBinding.inflate(inflater, container, false)
    }

    override fun bindViews() {
        val adContainer = binding.adContainer
        AdManager.adLoader.load(adContainer, requireActivity())

        binding.run {
            llStep1.setOnClickListener {
                // The code comes from the live keyboard state at tap time, not from setupStep.
                // While the keyboard is not enabled, getSetupStep returns 1 and this gives
                // "step1"; otherwise it gives "step_enable_keyboard".
                resultCode =
                    if (requireContext().getSetupStep() == 1) "step1" else "step_enable_keyboard"
                dismiss()
            }

            llStep2.setOnClickListener {
                // "step2" is sent only when the keyboard is both enabled and activated
                // (getSetupStep returns 0). For example, an enabled but inactive keyboard returns
                // 2 and yields "step_activate_keyboard".
                resultCode =
                    if (requireContext().getSetupStep() == 0) "step2"
                    else "step_activate_keyboard"
                dismiss()
            }
        }
    }

    override fun setupListeners() {
        arguments?.let {
            // A missing argument falls back to step 1, which shows row one as selectable and row
            // two as disabled.
            setupStep = it.getInt("key_setup_value", 1)
            it.getString("key_theme_name", "")
        }
        binding.run {
            tvThemeName.text =
                getString(R.string.kb_setup_title_theme_name, getString(R.string.ime_name))
            blocking.setOnClickListener {
                dismiss()
            }
        }
        setStep(setupStep)
        host?.refreshSetup()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is SetupHost) {
            host = activity as? SetupHost
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TransparentBottomDialog)
    }

    override fun onDestroyView() {
        // This runs on every view teardown, so listeners for "request_code_setup" get a result
        // whether the sheet closed through a step row or through the blocking area.
        val bundle = Bundle(1)
        bundle.putString("result_code_setup", resultCode)
        setFragmentResult("request_code_setup", bundle)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretch the sheet to full height and make its container transparent
        try {
            // The fragment's view sits inside the sheet container, so BottomSheetBehavior and the
            // height change apply to the parent. A peek height equal to the full screen height
            // makes the sheet open at full height instead of partly collapsed. If any of these
            // steps throws, the sheet keeps its default layout.
            val sheetView = view.parent as View
            val behavior = BottomSheetBehavior.from(sheetView)
            behavior.setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)
            val activityParams = sheetView.layoutParams
            activityParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            sheetView.layoutParams = activityParams
            (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
        }
    }

    fun setStepFinished(
        linearLayout: ViewGroup, step: AppCompatTextView,
        ivFinish: AppCompatImageView,
        n: Int
    ) {
        step.text =
            getString(R.string.kb_setup_start_text_finish, n)
        step.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.bg_kb_setup_finish_text_color
            )
        )
        linearLayout.setBackgroundResource(R.drawable.bg_keyboard_step_finish)
        // A finished row stops taking taps, so its click listener can no longer set a result code.
        linearLayout.isClickable = false
        linearLayout.isFocusable = false
        ivFinish.visibility = View.VISIBLE
    }

    fun setStepSelected(
        linearLayout: ViewGroup, step: AppCompatTextView,
        n: Int
    ) {
        step.text =
            getString(R.string.kb_setup_start_text_select, n)
        linearLayout.setBackgroundResource(R.drawable.bg_keyboard_step_select)
        linearLayout.isClickable = true
        linearLayout.isFocusable = true
    }


    fun setStep(setupStep: Int) {
        this.setupStep = setupStep
        // A value of 3 marks both rows finished, and 2 finishes row one and makes row two
        // selectable. Any other value, including 0 and 1, selects row one and disables row two.
        // For example, setStep(2) shows row one with its finish icon and row two tappable without
        // one.
        if (setupStep == 3) {
            binding.run {
                setStepFinished(llStep1, step1, ivStep1Finish, 1)
                setStepFinished(llStep2, step2, ivStep2Finish, 2)
            }
        } else if (setupStep == 2) {
            binding.run {
                setStepFinished(llStep1, step1, ivStep1Finish, 1)
                setStepSelected(llStep2, step2, 2)
                ViewUtils.hide(ivStep2Finish)
            }
        } else {
            binding.run {
                setStepSelected(llStep1, step1, 1)
                ViewUtils.hide(ivStep1Finish)
                llStep2.setBackgroundResource(R.drawable.bg_keyboard_step_enable)
                // The disabled row keeps its click listener but ignores taps until a later setStep
                // makes it clickable again.
                llStep2.isClickable = false;
                llStep2.isFocusable = false;
                step2.text = getString(R.string.kb_setup_start_text_enable, 2)
                ViewUtils.hide(ivStep2Finish)
            }
        }
    }
}
