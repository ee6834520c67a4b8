package android.app.wallpaper;

/**
 * Test-host stand-in, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this
 * Android 16 (SDK 36) class in its method signatures, so under SDK 35 (which lacks it) loading
 * WallpaperManager fails with NoClassDefFoundError. Its presence is all the shadow needs here.
 */
public final class WallpaperDescription {
}
