/*
 * Cancels any running slide animation before zeroing the translation, so that animation cannot
 * carry the row out again afterward.
 */
package slide;

import androidx.recyclerview.widget.RecyclerView;

/** Puts a slid row back in place. */
public class SlideCallback {
    public void clearView(RecyclerView.ViewHolder holder) {
        ((ItemSlideHelper.SlideHolder) holder).getSlideView().animate().cancel();
        ((ItemSlideHelper.SlideHolder) holder).getSlideView().setTranslationX(0);
    }
}
