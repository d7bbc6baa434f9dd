/*
 * Theme list adapter for the online themes row, bound to the owning ThemeMenuHolder; the action
 * and more callbacks only require owner to be non-null, throwing NullPointerException otherwise.
 */
package app.clipboard;

import com.android.inputmethod.latin.LatinIME;

import java.util.List;
import java.util.Objects;

import adapter.ThemeListAdapter;

public final class OnlineThemeAdapter extends ThemeListAdapter {
    public final ThemeMenuHolder owner;

    @Override
    public final void onActionClicked() {
        Objects.requireNonNull(owner);
    }

    @Override
    public final void onMoreClicked() {
        Objects.requireNonNull(owner);
    }

    public OnlineThemeAdapter(ThemeMenuHolder owner, List themeItems, LatinIME latinIME) {
        super(themeItems, latinIME);
        this.owner = owner;
    }
}
