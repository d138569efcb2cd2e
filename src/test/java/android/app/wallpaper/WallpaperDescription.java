package android.app.wallpaper;

/**
 * Stand-in for an API 36 class that Robolectric 4.18.1's WallpaperManager shadow names in a method
 * signature; SDK 35's android-all lacks it, and without it WallpaperManager can't load.
 */
public final class WallpaperDescription {
}
