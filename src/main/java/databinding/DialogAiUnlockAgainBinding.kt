/*
 * Holds typed references to the views of the dialog_ai_unlock_again layout, so callers look each
 * view up only once. inflate builds the view tree and passes its root to bind. bind finds every id
 * under that root and hands the results to the constructor, so a missing id or a root of the wrong
 * type fails when the binding is created rather than later. The binding keeps no state beyond
 * these final references.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import androidx.cardview.widget.CardView
import com.bralerix.ui.weiget.UnlockButton

/**
 * Every parameter arrives already resolved by bind, and rootView is reachable only through
 * getRoot. progressLoading is a nested binding that LayoutAiLoadingBinding.bind builds from the
 * view with id progressLoading, not a plain view.
 */
class DialogAiUnlockAgainBinding(
    private val rootView: LinearLayout,
    val tvTitle: TextView,
    val llUnlockContent: LinearLayout,
    val cardStart: CardView,
    val ivStartOriginal: ImageView,
    val ivFeature: ImageView,
    val tvFeatureDesc: TextView,
    val btnUnlock: UnlockButton,
    val tvChange: TextView,
    val cardCenter: CardView,
    val ivCenterOriginal: ImageView,
    val cardFail: CardView,
    val ivFailOriginal: ImageView,
    val cardSuccess: CardView,
    val ivSuccess: ImageView,
    val progressUnlock: ProgressBar,
    val stepGenerate: TextView,
    val stepComplete: TextView,
    val btnNext: Button,
    val btnRetry: Button,
    val btnApply: Button,
    val progressLoading: LayoutAiLoadingBinding,
    val adContainer: FrameLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * When attachToParent is true, LayoutInflater.inflate returns the parent instead of the
         * new layout, so the parent's last child is taken instead. For example, a parent with 2
         * children has 3 after inflation, and index 2 is the dialog root. That branch needs a
         * non-null parent, because parent!! throws otherwise.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogAiUnlockAgainBinding =
            bind(inflater.inflate(R.layout.dialog_ai_unlock_again, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * The arguments are named, so their order need not follow the constructor. Each lookup is
         * forced with !!, so an absent id throws NullPointerException, and the cast throws
         * ClassCastException if the root is not a LinearLayout.
         */
        fun bind(view: View): DialogAiUnlockAgainBinding = DialogAiUnlockAgainBinding(
            view as LinearLayout,
            tvTitle = view.findViewById(R.id.tvTitle)!!,
            llUnlockContent = view.findViewById(R.id.llUnlockContent)!!,
            cardStart = view.findViewById(R.id.cardStart)!!,
            ivStartOriginal = view.findViewById(R.id.ivStartOriginal)!!,
            ivFeature = view.findViewById(R.id.ivFeature)!!,
            tvFeatureDesc = view.findViewById(R.id.tvFeatureDesc)!!,
            btnUnlock = view.findViewById(R.id.btnUnlock)!!,
            tvChange = view.findViewById(R.id.tvChange)!!,
            cardCenter = view.findViewById(R.id.cardCenter)!!,
            ivCenterOriginal = view.findViewById(R.id.ivCenterOriginal)!!,
            cardFail = view.findViewById(R.id.cardFail)!!,
            ivFailOriginal = view.findViewById(R.id.ivFailOriginal)!!,
            cardSuccess = view.findViewById(R.id.cardSuccess)!!,
            ivSuccess = view.findViewById(R.id.ivSuccess)!!,
            progressUnlock = view.findViewById(R.id.progressUnlock)!!,
            stepGenerate = view.findViewById(R.id.stepGenerate)!!,
            stepComplete = view.findViewById(R.id.stepComplete)!!,
            btnNext = view.findViewById(R.id.btnNext)!!,
            btnRetry = view.findViewById(R.id.btnRetry)!!,
            btnApply = view.findViewById(R.id.btnApply)!!,
            progressLoading = LayoutAiLoadingBinding.bind(view.findViewById(R.id.progressLoading)!!),
            adContainer = view.findViewById(R.id.adContainer)!!,
        )
    }
}
