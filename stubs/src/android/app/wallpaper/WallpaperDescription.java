// Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, which Android 15's android-all lacks and
// Robolectric's WallpaperManager shadow names; not the real class. Empty: nothing here describes a wallpaper.
package android.app.wallpaper;

public final class WallpaperDescription {
}
