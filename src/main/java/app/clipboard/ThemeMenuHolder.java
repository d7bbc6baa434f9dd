/*
 * Builds a theme menu with three horizontal lists: custom themes, the user's own themes, and
 * online themes. The constructor colors the headings, seeds the online list with a store action,
 * creates one adapter per list, submits the online theme loader, fills the other two lists, then
 * registers as a theme listener and reloads. refreshItems rebuilds the custom and own lists from
 * PlayerManager's collections, each capped at ten themes between a leading action and an optional
 * trailing more action; onThemesChanged reruns it.
 */
package app.clipboard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;

import com.android.inputmethod.latin.LatinIME;
import com.ikeyboard.theme.pink.love.R;
import com.zalrara.modulesystem.workman.WorkMan;
import com.zalrara.modulesystem.workman.WorkMode;
import com.bralerix.menu.model.ActionItem;
import com.bralerix.menu.model.KeyboardThemeItem;

import java.util.ArrayList;
import java.util.List;

import adapter.ThemeListAdapter;
import holder.MenuHolder;
import scroll.ScrollNotifier;
import task.TaskCallback;
import theme.PlayerManager;
import theme.Theme;
import theme.ThemeRepository;

public final class ThemeMenuHolder extends MenuHolder implements ThemeRepository.Listener {
    public Context context;
    /**
     * Kept as a field so every refreshItems rebuild puts the same action first in the own-themes
     * list.
     */
    public final ThemeMenuAction addAction;
    public LatinIME ime;
    public CustomThemeAdapter customAdapter;
    public MyThemeAdapter myAdapter;
    public OnlineThemeAdapter onlineAdapter;

    /**
     * These list objects are given to the adapters in the constructor; refreshItems clears and
     * refills them in place rather than replacing them.
     */
    public final ArrayList customItems = new ArrayList<>();
    public final ArrayList myItems = new ArrayList<>();

    public final ArrayList onlineItems = new ArrayList<>();

    /**
     * One instance per list; only the change to the idle state is forwarded, not dragging or
     * settling.
     */
    public static final class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ScrollNotifier.onScrollIdle();
            }
        }
    }

    @Override
    public final void onThemesChanged() {
        refreshItems();
    }

    public ThemeMenuHolder(Context context, View itemView, LatinIME latinIME) {
        super(itemView);
        this.context = context;
        ime = latinIME;

        int color = PlayerManager.ThemeApplyChecker.INSTANCE.getThemeColor("colorSuggested", 0xFF424242);
        TextView customThemeTv = (TextView) itemView.findViewById(R.id.customThemeTV);
        TextView myThemeTv = (TextView) itemView.findViewById(R.id.myThemeTV);
        TextView onlineThemeTv = (TextView) itemView.findViewById(R.id.onlineThemeTV);

        myThemeTv.setTextColor(color);
        customThemeTv.setTextColor(color);
        onlineThemeTv.setTextColor(color);

        addAction = new ThemeMenuAction(this, 25);
        ThemeMenuAction storeAction = new ThemeMenuAction(this, 25);

        // storeAction is used only by this card, so unlike addAction it needs no field.
        onlineItems.add(new ActionItem(R.drawable.img_card_bg, false, R.drawable.ic_store, storeAction));

        RecyclerView customizedThemesRecyclerView = itemView.findViewById(R.id.customizedThemesRV);
        customAdapter = new CustomThemeAdapter(this, customItems, ime);
        setupRecycler(customizedThemesRecyclerView, customAdapter);

        RecyclerView myThemeRecyclerView = itemView.findViewById(R.id.myThemesRV);
        myAdapter = new MyThemeAdapter(this, myItems, ime);
        setupRecycler(myThemeRecyclerView, myAdapter);

        RecyclerView onlineThemeRecyclerView = itemView.findViewById(R.id.onlineThemesRV);
        onlineAdapter = new OnlineThemeAdapter(this, onlineItems, ime);
        setupRecycler(onlineThemeRecyclerView, onlineAdapter);

        // OnlineThemesLoader is chained under WorkMode.IO and a TaskCallback bound to this holder
        // is submitted under WorkMode.UI.
        WorkMan.getInstance().obtain(Void.class).next(WorkMode.IO(), OnlineThemesLoader.INSTANCE).submit(WorkMode.UI(), new TaskCallback(this, 8));


        // Must follow the adapter creation above, because refreshItems calls notifyDataSetChanged
        // on customAdapter and myAdapter.
        refreshItems();

        PlayerManager checker = PlayerManager.ThemeApplyChecker.INSTANCE;
        // The listener is added before reload, so a change that reload reports reaches
        // onThemesChanged and refreshes the lists again.
        checker.addThemeListener(this);
        checker.reload(null);
    }

    public final void setupRecycler(RecyclerView recyclerView, ThemeListAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * Example: with twelve custom themes the list becomes the customize action, the first ten
     * themes and a more action, twelve items in all; with exactly ten the more action also
     * appears, since count reaches ten.
     */
    public final void refreshItems() {
        ArrayList customThemes = PlayerManager.ThemeApplyChecker.INSTANCE.customThemes;

        this.customItems.clear();
        this.customItems.add(new ActionItem(R.color.accent_color, true, R.drawable.ic_customize, new ThemeMenuAction(this, 26)));
        int count = 0;
        // The loop keeps iterating past ten but adds nothing; each element must be a Theme or the
        // cast throws ClassCastException.
        for (Object theme : customThemes) {
            if (count < 10) {
                this.customItems.add(new KeyboardThemeItem((Theme) theme));
                count++;
            }
        }

        if (count >= 10) {
            this.customItems.add(new ActionItem(R.drawable.img_card_bg, false, R.drawable.ic_kb_menu_more, new ThemeMenuAction(this, 0)));
        }

        customAdapter.notifyDataSetChanged();


        PlayerManager themeManager = PlayerManager.ThemeApplyChecker.INSTANCE;
        ArrayList importedThemes = themeManager.importedThemes;
        ArrayList downloadedThemes = themeManager.downloadedThemes;
        List appliedThemes = themeManager.getAppliedThemes();

        myItems.clear();
        myItems.add(new ActionItem(R.drawable.img_card_bg, false, R.drawable.ic_kb_menu_add, addAction));
        // One count spans imported, downloaded and applied themes in that order, so earlier
        // sources fill the ten slots first: with seven imported and five downloaded, all seven
        // imported and three downloaded are shown, no applied ones, and the more action is added.
        count = 0;
        for (Object theme : importedThemes) {
            if (count < 10) {
                myItems.add(new KeyboardThemeItem((Theme) theme));
                count++;
            }
        }
        for (Object theme : downloadedThemes) {
            if (count < 10) {
                myItems.add(new KeyboardThemeItem((Theme) theme));
                count++;
            }
        }
        for (Object theme : appliedThemes) {
            if (count < 10) {
                myItems.add(new KeyboardThemeItem((Theme) theme));
                count++;
            }
        }

        if (count >= 10) {
            myItems.add(new ActionItem(R.drawable.img_card_bg, false, R.drawable.ic_kb_menu_more, new ThemeMenuAction(this, 27)));
        }

        myAdapter.notifyDataSetChanged();
    }

}
