/*
 * Deletes one clipboard row when its remove button is clicked. It drops the item from the panel's
 * list, removes the equal entry from the history manager's history and saves it. It then tells the
 * adapter which rows moved and refreshes the empty label.
 */
package app.clipboard;

import android.view.View;

import com.bralerix.model.app.ClipBoardItem;

import history.ClipBoardHistoryManager;

import java.util.LinkedList;
import java.util.Objects;

public final class RemoveClickListener implements View.OnClickListener {
    public final ClipboardPanel.ClipboardAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        ClipboardPanel clipboardPanel = adapter.panel;
        if (position >= 0 && position < clipboardPanel.items.size()) {
            ClipBoardHistoryManager clipBoardHistoryManager = clipboardPanel.store;
            if (clipBoardHistoryManager != null) {
                ClipBoardItem removed = clipboardPanel.items.remove(position);
                // A missing history is created empty first; a null or invalid removed item leaves
                // the screen list shorter but history and storage unchanged.
                if (clipBoardHistoryManager.history == null) {
                    clipBoardHistoryManager.history = new LinkedList<>();
                }
                if (!(removed == null || !removed.isValid())) {
                    int index = clipBoardHistoryManager.history.indexOf(removed);
                    if (index >= 0) {
                        clipBoardHistoryManager.history.remove(index);
                    }
                    clipBoardHistoryManager.save(false);
                }
                if (clipboardPanel.adapter != null) {
                    clipboardPanel.adapter.notifyItemRemoved(position);
                    // Rebinds the rows after position so their captured indices shift down. Removing row
                    // 2 of 6 refreshes rows 2 to 4.
                    clipboardPanel.adapter.notifyItemRangeChanged(position, clipboardPanel.items.size() - position);
                }
            }
        }
        // Runs whether or not a row was removed, keeping the empty label in step with the list.
        clipboardPanel.updateEmptyView();
        Objects.requireNonNull(adapter.panel);
    }

    public RemoveClickListener(ClipboardPanel.ClipboardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
