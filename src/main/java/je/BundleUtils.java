/*
 * Reads a string from a Bundle without a cast error: a missing key, a null, or an Integer stored
 * under the key all give the fallback.
 */
package je;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {}

    /** The string under key, or fallback when absent or not a string. */
    public static String getString(Bundle bundle, String key, String fallback) {
        Object value = bundle.get(key);
        return value instanceof String ? (String) value : fallback;
    }
}
