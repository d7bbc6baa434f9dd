package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.diy.theme.ClickHandler
import databinding.DialogThemeTipsBinding

/** A tips dialog: title, content, negative and positive texts from the companion's [params], built by [build]. */
class ThemeUnlockDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogThemeTipsBinding.inflate(inflater, container)
        val args = requireArguments()
        binding.tvTitle.text = args.getCharSequence("title_text")
        binding.tvContent.text = args.getCharSequence("content")
        binding.tvNegative.text = args.getCharSequence("negative")
        binding.tvPositive.text = args.getCharSequence("positive")
        if (args.containsKey("positive_color")) {
            binding.tvPositive.setTextColor(ContextCompat.getColor(inflater.context, args.getInt("positive_color")))
        }
        binding.tvNegative.setOnClickListener {
            negativeClickListener?.invoke()
            dismiss()
        }
        binding.tvPositive.setOnClickListener(ClickHandler(this, 12))
        return binding.root
    }

    fun showAllowingLoss(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    companion object {
        val params = Bundle()
        var negativeClickListener: (() -> Unit)? = null
        var positiveClickListener: (() -> Boolean)? = null
            private set

        fun setPositiveTextColor(colorRes: Int) = params.putInt("positive_color", colorRes)

        fun setPositiveClickListener(listener: () -> Boolean) {
            positiveClickListener = listener
        }

        /** A dialog with the params set so far; the params are cleared for the next one. */
        fun build() = ThemeUnlockDialog().apply {
            arguments = Bundle(params)
            params.clear()
        }
    }
}
