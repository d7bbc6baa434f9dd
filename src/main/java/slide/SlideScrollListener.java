/*
 * Closes ItemSlideHelper's open row on any vertical scroll movement.
 */
package slide;

import androidx.recyclerview.widget.RecyclerView;

/** Closes the open row when the list scrolls. */
public final class SlideScrollListener extends RecyclerView.OnScrollListener {
    private final ItemSlideHelper helper;

    public SlideScrollListener(ItemSlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A purely horizontal scroll leaves the row open. Repeated scroll steps are harmless,
        // since closeOpen does nothing once no row is open.
        if (dy != 0) {
            helper.closeOpen();
        }
    }
}
