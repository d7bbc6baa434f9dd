package androidx.constraintlayout.core.state;

import java.util.function.Function;

import theme.ThemeRepository;

/** The app's merged lambda (not a library class): r loads the online themes, or an error, for the keyboard's theme menu. */
public final class a_2 implements Function<Object, Object> {
    public static final a_2 r = new a_2();

    @Override
    public Object apply(Object input) {
        try {
            return ThemeRepository.fetchOnline();
        } catch (Exception e) {
            return e;
        }
    }
}
