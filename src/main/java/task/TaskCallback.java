/*
 * Takes the result of submitted work and acts only when kind is 8 and the result is a list. The
 * target must then be a ThemeMenuHolder and each element a Theme. The holder's onlineItems list is
 * filled, and its onlineAdapter is notified last so the row redraws with the new cards.
 */
package task;

import java.util.List;

import app.clipboard.ThemeMenuAction;
import app.clipboard.ThemeMenuHolder;
import com.bralerix.menu.model.ActionItem;
import com.bralerix.menu.model.KeyboardThemeItem;
import com.ikeyboard.theme.pink.love.R;
import com.zalrara.modulesystem.workman.WorkMan;
import theme.Theme;

/** The app's merged work callback: case 8 fills the theme menu's online row with at most ten themes and the more card. */
public final class TaskCallback implements WorkMan.WorkSubmitCallback {
    private final Object target;
    private final int kind;

    public TaskCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void done(Object result) {
        if (kind != 8 || !(result instanceof List)) {
            return;
        }
        ThemeMenuHolder holder = (ThemeMenuHolder) target;
        List<?> themes = (List<?>) result;
        for (int i = 0; i < themes.size() && i < 10; i++) {
            holder.onlineItems.add(new KeyboardThemeItem((Theme) themes.get(i)));
        }
        // The more card needs the list to reach the cap. With 12 themes the row gets ten cards
        // plus more; with 9 it gets nine cards and no more.
        if (themes.size() >= 10) {
            holder.onlineItems.add(new ActionItem(R.drawable.img_card_bg, false, R.drawable.ic_kb_menu_more, new ThemeMenuAction(holder, 8)));
        }
        holder.onlineAdapter.notifyDataSetChanged();
    }
}
