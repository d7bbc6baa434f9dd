/*
 * Theme list adapter for the custom themes row, bound to the owning ThemeMenuHolder; both click
 * callbacks only require that owner is non-null, throwing NullPointerException otherwise, and take
 * no further action.
 */
package app.clipboard;

import com.android.inputmethod.latin.LatinIME;

import java.util.List;
import java.util.Objects;

import adapter.ThemeListAdapter;
import theme.Theme;

public final class CustomThemeAdapter extends ThemeListAdapter {
    public final ThemeMenuHolder owner;

    @Override
    public final void onActionClicked() {
        Objects.requireNonNull(owner);
    }

    @Override
    public final void onThemeClicked(Theme theme) {
        Objects.requireNonNull(owner);
    }

    public CustomThemeAdapter(ThemeMenuHolder owner, List themeItems, LatinIME latinIME) {
        super(themeItems, latinIME);
        this.owner = owner;
    }
}
