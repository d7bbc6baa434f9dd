/*
 * Shows the clipboard history as a vertical RecyclerView of swipeable rows, with an empty label
 * when there are no entries. The constructor copies and sorts the history manager's items into the
 * panel-owned items list, wires up the adapter and attaches an ItemSlideHelper so rows can slide
 * sideways to reveal their buttons. The adapter, ItemClickListener and RemoveClickListener all
 * change that same items list and then notify the adapter, so list order and adapter positions
 * have to stay in step. Tapping a row's text posts EventMessage 17 carrying the text on the
 * default EventBus.
 */
package app.clipboard;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.love.R;
import com.bralerix.model.app.ClipBoardItem;

import common.TextActionListener;

import event.EventMessage;

import history.ClipBoardHistoryManager;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import panel.BasePanel;

import slide.ItemSlideHelper;
import slide.SlideCallback;
import slide.SlideScrollListener;

import app.support2.AppHelper;

import theme.PlayerManager;

public final class ClipboardPanel extends BasePanel implements View.OnClickListener {
    /**
     * Used to inflate rows and read colors; onClick does nothing while it is null.
     */
    public Context context;
    /**
     * Also read by ItemClickListener to scroll back to the top after a pin.
     */
    public LinearLayoutManager layoutManager;
    public AppCompatTextView emptyView;
    public ClipboardAdapter adapter;
    /**
     * Panel-owned copy of the history, indexed by adapter position; pin, unpin and remove edit it
     * in place.
     */
    public ArrayList<ClipBoardItem> items;
    /**
     * History singleton; the listeners persist pins and removals through it and skip the change
     * when it is null.
     */
    public ClipBoardHistoryManager store;

    public ClipboardPanel(Context context, View container) {
        super(container);
        this.context = context;
        store = ClipBoardHistoryManager.getInstance();
        View view = root;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.coverflow);
        this.emptyView = (AppCompatTextView) view.findViewById(R.id.tv_clipboard_empty);
        this.emptyView.setTextColor(PlayerManager.ThemeApplyChecker.INSTANCE.getThemeColor("colorSuggested", 0xFF424242));
        layoutManager = new LinearLayoutManager(this.context);
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClipboardAdapter();
        recyclerView.setAdapter(adapter);
        // attach the slide helper to the list, detaching it from any previous one
        ItemSlideHelper slideHelper = new ItemSlideHelper(new SlideCallback());
        RecyclerView attached = slideHelper.recyclerView;
        if (attached != recyclerView) {
            if (attached != null) {
                attached.removeItemDecoration(slideHelper);
                slideHelper.recyclerView.removeOnItemTouchListener(slideHelper.itemTouchListener);
                slideHelper.recyclerView.removeOnChildAttachStateChangeListener(slideHelper);
                int size = slideHelper.recoverAnimations.size();
                while (--size >= 0) {
                    ItemSlideHelper.RecoverAnimation animation = slideHelper.recoverAnimations.get(0);
                    slideHelper.callback.clearView(animation.viewHolder);
                }
                slideHelper.recoverAnimations.clear();
                VelocityTracker velocityTracker = slideHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    slideHelper.velocityTracker = null;
                }
            }
            // Escape velocities come from the RecyclerView library's swipe dimens, and slop is the
            // touch slop scaled for the list's context, so swipes use the library's thresholds.
            slideHelper.recyclerView = recyclerView;
            Resources resources = recyclerView.getResources();
            slideHelper.swipeEscapeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity);
            slideHelper.maxSwipeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_max_velocity);
            slideHelper.slop = ViewConfiguration.get(slideHelper.recyclerView.getContext()).getScaledTouchSlop();
            // Registers the helper as item decoration, item touch listener and child attach
            // listener, plus a scroll listener wrapping it.
            slideHelper.recyclerView.addItemDecoration(slideHelper);
            slideHelper.recyclerView.addOnItemTouchListener(slideHelper.itemTouchListener);
            slideHelper.recyclerView.addOnChildAttachStateChangeListener(slideHelper);
            slideHelper.recyclerView.addOnScrollListener(new SlideScrollListener(slideHelper));
        }
        slideHelper.mode = 2;
        // A new list is built here, so sorting and the row edits below leave the manager's own
        // list order alone.
        ArrayList<ClipBoardItem> clips = new ArrayList<>(store.getItems());
        this.items = clips;
        // Uses ClipBoardItem's natural order; unpinning in ItemClickListener re-sorts with the
        // same order.
        Collections.sort(clips);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    @Override
    public void onClick(View v) {
        if (context == null) {
            return;
        }
        // Only a view with id tv1 whose tag is a non-empty String posts event 17; a tag of another
        // type would fail the cast.
        int id = v.getId();
        if (id == R.id.tv1) {
            String text = (String)v.getTag();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            EventBus.getDefault().post(new EventMessage(17, text));
        }
    }

    /**
     * Shows the label when items is null or empty and hides it otherwise; callers run it after the
     * list changes.
     */
    public final void updateEmptyView() {
        if (emptyView != null) {
            ArrayList<ClipBoardItem> list = items;
            if (list == null || list.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public final class ClipboardAdapter extends RecyclerView.Adapter {
        // the owning panel, read by the item click listeners
        final ClipboardPanel panel = ClipboardPanel.this;

        @Override
        public final int getItemCount() {
            // Reports 0 rows while items is null.
            return items == null ? 0 : items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the row to the list
            // itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.setting_clipboard_item, viewGroup, false);
            return new ClipboardItemHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ClipboardItemHolder holder = (ClipboardItemHolder) viewHolder;
            ClipBoardItem clipBoardItem = null;
            if (!(items == null || i >= items.size())) {
                clipBoardItem = items.get(i);
            }
            // Null content is shown as an empty string, and that same text is what the tap and
            // share actions hand on.
            String text = clipBoardItem.getContent() == null ? "" : clipBoardItem.getContent();
            holder.contentText.setText(text);
            holder.contentText.setOnClickListener(v -> EventBus.getDefault().post(new EventMessage(17, text)));
            // Resets the slide offset on the next pass, so a reused holder that was slid open
            // starts closed.
            holder.contentText.post(() -> holder.getSlideView().setTranslationX(0));
            // Both listeners capture the bind-time index i, which is why later edits notify range
            // changes: the rebind gives each row a listener with its fresh index.
            holder.topButton.setOnClickListener(new ItemClickListener(this,clipBoardItem,i,0));
            holder.removeButton.setOnClickListener(new RemoveClickListener(this,i));
            holder.shareButton.setOnClickListener(new TextActionListener(this, text, 1));
            // Pinned rows get the top icon, gray background and split view; the path below clears
            // all three because holders are reused across rows.
            if (clipBoardItem.isTop()) {
                holder.topIcon.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.top_gray_background));
                holder.splitView.setVisibility(View.VISIBLE);
                return;
            }
            holder.topIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackground(null);
            holder.splitView.setVisibility(View.GONE);
        }

    }

    /**
     * Row views for one clipboard entry; the slide helper moves getSlideView sideways, up to
     * getSlideLimit, to expose the buttons behind it.
     */
    public static final class ClipboardItemHolder extends RecyclerView.ViewHolder implements ItemSlideHelper.SlideHolder {
        public final View itemLayout;
        public final TextView contentText;
        public View topButton;
        public View removeButton;
        public View shareButton;
        public View slideView;
        public View topIcon;
        public View splitView;

        public ClipboardItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_clipboard_item);
            contentText = (TextView) itemView.findViewById(R.id.tv1);
            topButton = itemView.findViewById(R.id.button_top);
            shareButton = itemView.findViewById(R.id.button_share);
            removeButton = itemView.findViewById(R.id.button_remove);
            slideView = itemView.findViewById(R.id.slide);
            topIcon = itemView.findViewById(R.id.iv_clipboard_item_top);
            splitView = itemView.findViewById(R.id.view_button_split);
        }

        @Override
        public View getSlideView() {
            // The whole row layout slides, not just the text.
            return itemLayout;
        }

        @Override
        public View getContentView() {
            return contentText;
        }

        @Override
        public float getSlideLimit() {
            // 144 dp converted to pixels for this row's context.
            return AppHelper.dpToPx(itemView.getContext(), 144.0f);
        }
    }
}
