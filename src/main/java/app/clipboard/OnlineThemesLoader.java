/*
 * A stateless singleton Function that ignores its input and returns either the online themes or
 * the thrown exception, so the caller must check the result's type.
 */
package app.clipboard;

import java.util.function.Function;

import theme.ThemeRepository;

/** Loads the online themes, or the error that stopped it, for the keyboard's theme menu. */
public final class OnlineThemesLoader implements Function<Object, Object> {
    public static final OnlineThemesLoader INSTANCE = new OnlineThemesLoader();

    @Override
    public Object apply(Object input) {
        try {
            return ThemeRepository.fetchOnline();
        } catch (Exception e) {
            return e;
        }
    }
}
