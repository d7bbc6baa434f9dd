/*
 * Serves two adapters from one click listener, chosen by mode: mode 0 pins or unpins a clipboard
 * row in ClipboardPanel, and any other mode opens the theme detail screen for a ForyouAdapter
 * thumbnail. The adapter and model are untyped and cast per mode, so the constructor arguments
 * must match the mode or the cast throws. Pin and unpin edit the panel's items list in place,
 * persist the item through store.update, then send move and range-change notifications so rows
 * rebind with their new positions.
 */
package app.clipboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.love.R;
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.model.app.ClipBoardItem;
import com.bralerix.ui.store.foryou.model.ForyouThumb;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;

import foryou.ForyouAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import toast.ToastUtils;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final Object model;
    /**
     * Adapter index captured when the row was bound; later list edits can make it stale, hence the
     * bounds checks before use.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: {
                ClipboardPanel.ClipboardAdapter adapter = (ClipboardPanel.ClipboardAdapter)this.adapter;
                ClipBoardItem clipboardItem = (ClipBoardItem)this.model;
                int position = this.position;
                Objects.requireNonNull(adapter);
                // The model's current pin state picks the action: pinned rows are unpinned, others
                // are pinned if under the limit.
                if (clipboardItem.isTop()) {
                    ClipboardPanel panel = adapter.panel;
                    Objects.requireNonNull(panel);
                    if (position >= 0) {
                        ArrayList<ClipBoardItem> items = panel.items;
                        if (items != null && position < items.size()) {
                            ClipBoardItem item = panel.items.get(position);
                            // A null or invalid item, or a missing store, skips the change and
                            // leaves the list untouched.
                            if (item != null && item.isValid() && panel.store != null) {
                                // Unpinning refreshes the timestamp, then re-sorts so the row
                                // drops into its sorted place. newIndex below finds that new place.
                                item.setTimestamp(System.currentTimeMillis());
                                item.setTop(false);
                                Collections.sort(panel.items);
                                panel.store.update(item);
                                if (panel.adapter != null) {
                                    if (panel.items.size() > 1) {
                                        // Worked example: row 4 unpinned and sorted to index 1
                                        // gives notifyItemMoved(4, 1) and a change over rows 1 to
                                        // 4, since every row in between shifted by one.
                                        int newIndex = panel.items.indexOf(item);
                                        if (newIndex >= 0) {
                                            if (position > newIndex) {
                                                panel.adapter.notifyItemMoved(position, newIndex);
                                                panel.adapter.notifyItemRangeChanged(newIndex, position - newIndex + 1);
                                            } else if (position == newIndex) {
                                                panel.adapter.notifyItemRangeChanged(newIndex, 1);
                                            } else {
                                                panel.adapter.notifyItemMoved(position, newIndex);
                                                panel.adapter.notifyItemRangeChanged(position, newIndex - position + 1);
                                            }
                                        }
                                    } else {
                                        // A single row cannot move, so the whole list is
                                        // refreshed.
                                        panel.adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ClipboardPanel panel = adapter.panel;
                    ArrayList<ClipBoardItem> items = panel.items;
                    boolean limited;
                    // Counts pinned items; at five or more the pin is refused with a toast and
                    // nothing else changes. An empty list is never limited.
                    if (items != null && !items.isEmpty()) {
                        int topCount = 0;
                        for (ClipBoardItem item : panel.items) {
                            if (item != null && item.isTop()) {
                                topCount++;
                            }
                        }
                        limited = topCount >= 5;
                    } else {
                        limited = false;
                    }
                    if (limited) {
                        ToastUtils.show(R.string.clipboard_top_limited);
                    } else if (position >= 0) {
                        ArrayList<ClipBoardItem> currentItems = panel.items;
                        if (currentItems != null && position < currentItems.size()) {
                            ClipBoardItem item = panel.items.get(position);
                            if (item != null && item.isValid() && panel.store != null) {
                                item.setTimestamp(System.currentTimeMillis());
                                item.setTop(true);
                                // A newly pinned item goes straight to the front instead of being
                                // sorted.
                                panel.items.remove(position);
                                panel.items.add(0, item);
                                panel.store.update(item);
                                if (panel.adapter != null) {
                                    if (panel.items.size() > 1) {
                                        // Pinning row 3 of 6 moves it to 0 and rebinds all 6 rows,
                                        // because the captured indices of the rows above it have
                                        // shifted; the list then scrolls so the pinned row is
                                        // shown.
                                        panel.adapter.notifyItemMoved(position, 0);
                                        panel.adapter.notifyItemRangeChanged(0, panel.items.size());
                                        LinearLayoutManager layoutManager = panel.layoutManager;
                                        if (layoutManager != null) {
                                            layoutManager.scrollToPositionWithOffset(0, 0);
                                        }
                                    } else {
                                        panel.adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
                Objects.requireNonNull(adapter.panel);
                break;
            }
            default: {
                // Non-zero modes expect a ForyouAdapter and a ForyouThumb model.
                ForyouAdapter foryouAdapter = (ForyouAdapter)this.adapter;
                ForyouThumb thumb = (ForyouThumb)this.model;
                int position = this.position;
                Objects.requireNonNull(foryouAdapter);

                // Copies the thumbnail's download URL, cover, key, name and package name into a
                // Theme passed to the detail screen.
                Theme theme = new Theme();
                theme.download_url = thumb.getDownloadUrl();
                theme.preview = thumb.getCover();
                theme.key = thumb.getKey();
                theme.name = thumb.getName();
                theme.pkg_name = thumb.getPackageName();

                // The adapter's context supplies both the category title string and the activity
                // start.
                Context context = foryouAdapter.context;
                String cateName = context.getString(R.string.title_category_foryou);
                // Built with the source tag store_foryou; the bind-time position goes under
                // key_postion, alongside the show-ad and VIP flags set to true.
                Intent intent = ThemeDetailActivity.Launcher.newIntent(context, "store_foryou");
                intent.putExtra("key_theme", theme);
                intent.putExtra("key_category_name", cateName);
                intent.putExtra("key_postion", position);
                intent.putExtra("key_show_ad", true);
                intent.putExtra("key_for_vip", true);
                context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Argument order is adapter, model, position, mode; ClipboardAdapter passes mode 0 for its pin
     * button.
     */
    public ItemClickListener(RecyclerView.Adapter adapter, Object model, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }
}
