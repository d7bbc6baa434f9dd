/*
 * Theme list adapter for the my themes row, bound to the owning ThemeMenuHolder; its callbacks
 * require that owner is non-null and do nothing further.
 */
package app.clipboard;

import com.android.inputmethod.latin.LatinIME;

import java.util.List;
import java.util.Objects;

import adapter.ThemeListAdapter;
import local.LocalTheme;
import theme.Theme;

public final class MyThemeAdapter extends ThemeListAdapter {
    public final ThemeMenuHolder owner;

    @Override
    public final void onActionClicked() {
        Objects.requireNonNull(owner);
    }

    @Override
    public final void onThemeClicked(Theme theme) {
        if (theme instanceof LocalTheme) {
            Objects.requireNonNull(this.owner);
        } else {
            // A null theme fails the LocalTheme check and lands here, where reading theme.name
            // throws NullPointerException.
            ThemeMenuHolder owner = this.owner;
            String name = theme.name;
            Objects.requireNonNull(owner);
        }
    }

    public MyThemeAdapter(ThemeMenuHolder owner, List themeItems, LatinIME latinIME) {
        super(themeItems, latinIME);
        this.owner = owner;
    }
}
