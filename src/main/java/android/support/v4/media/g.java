package android.support.v4.media;

/** The app's helper bag (not a library class). */
public final class g {
    /** Linear interpolation: (end - start) * fraction + base. */
    public static float b(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
