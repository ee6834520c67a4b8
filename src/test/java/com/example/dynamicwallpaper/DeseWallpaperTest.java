/*
 * Runs the app's live wallpaper as the system would, on a Surface backed by a bitmap, and checks
 * the frame contents, the drawing rate, the settings screen and the static/live wallpaper picker.
 * Native graphics mode gives real pixels, so a colour taken from a drawable or asset can be
 * searched for in the drawn frames. show() finds the service through the package manager, creates
 * its engine and drives the surface callbacks. ShadowLooper then advances time so that the frames
 * the engine posts actually run.
 */
package com.example.dynamicwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.internal.view.BaseSurfaceHolder;
import com.example.welcome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The live wallpaper (engine and its settings) and the wallpaper picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeseWallpaperTest {
    /**
     * 480x800 serves as both the bitmap size and the surface frame size given to the engine.
     */
    static final int W = 480, H = 800;
    final Context app = RuntimeEnvironment.getApplication();

    /** The system's side of a shown wallpaper: the surface the engine's own holder locks, a bitmap here. */
    static class Screen extends Surface {
        final Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        final Set<Integer> colours = new HashSet<Integer>();
        int frames, mostOpenAssets;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // Every lock returns a canvas over the same bitmap, so after each post the bitmap
            // holds the latest frame.
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
            // The peak open-asset count is taken at each post, so a stream left open by any frame
            // raises it.
            mostOpenAssets = Math.max(mostOpenAssets, openAssets());
            int[] pixels = new int[W * H];
            bitmap.getPixels(pixels, 0, W, 0, 0, W, H);
            // Every second pixel is sampled into the set to halve the work; a layer's colour is
            // found as long as it covers at least one sampled pixel.
            for (int i = 0; i < pixels.length; i += 2) colours.add(pixels[i]);
        }
    }

    /** The asset streams (and other references) the app's AssetManager holds open. */
    static int openAssets() {
        // mNumRefs is AssetManager's private reference count, read by reflection; it grows with
        // each asset stream left open.
        return (Integer) ReflectionHelpers.getField(RuntimeEnvironment.getApplication().getAssets(), "mNumRefs");
    }

    WallpaperInfo info;

    /** Finds the wallpaper as the system does, has its service create the engine and shows it on a screen. */
    WallpaperService.Engine show(Screen screen) throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // The first matching service must require BIND_WALLPAPER.
        assertEquals("android.permission.BIND_WALLPAPER", found.get(0).serviceInfo.permission);
        info = new WallpaperInfo(app, found.get(0));
        WallpaperService service = Robolectric.buildService(
                Class.forName(info.getServiceName()).asSubclass(WallpaperService.class)).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        // The engine's own holder is pointed at the Screen, so its canvas locks and posts land in
        // the bitmap.
        holder.mSurface = screen;
        holder.setSurfaceFrameSize(W, H);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true); // set by the window manager's relayout
        // The callbacks run in system order: create, surface created, size, then visible; the
        // first test shows that frames stop once visibility turns false.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
        engine.onVisibilityChanged(true);
        return engine;
    }

    int drawable(String name) {
        // Returns the drawable's top-left pixel, which the tests compare with the frame's
        // bottom-left pixel.
        return BitmapFactory.decodeResource(app.getResources(), app.getResources().getIdentifier(name, "drawable", app.getPackageName())).getPixel(0, 0);
    }

    int asset(String name, int x, int y) throws Exception {
        // The sample point is picked per asset, for example (16,16) on the fireballs, and its
        // colour is searched for among the sampled frame colours.
        return BitmapFactory.decodeStream(app.getAssets().open(name)).getPixel(x, y);
    }

    boolean fireballSeen(Screen screen) throws Exception {
        // A match on any one of the seven fireball images counts.
        for (int i = 1; i <= 7; i++) {
            if (screen.colours.contains(asset("fireball" + i + ".png", 16, 16))) return true;
        }
        return false;
    }

    @Test
    public void engineDrawsTheChosenBackgroundAndItsLayersEvery40msWhileVisible() throws Exception {
        // The "BackgroundImage" preference in "DeseLiveWall" names the background drawable and is
        // set before the engine starts.
        app.getSharedPreferences("DeseLiveWall", 0).edit().putString("BackgroundImage", "bg_overcast_day3").commit();
        Screen screen = new Screen();
        WallpaperService.Engine engine = show(screen);
        int open = openAssets();
        // The baseline is taken after show(), and the peak is reset so only frames drawn in the
        // next ten seconds count.
        screen.mostOpenAssets = 0;
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The bird frames are read from assets on every frame; no frame leaves a stream open.
        assertTrue(screen.mostOpenAssets + " > " + open, screen.mostOpenAssets <= open);

        assertEquals(drawable("bg_overcast_day3"), screen.bitmap.getPixel(0, H - 1));
        assertTrue(screen.colours.contains(asset("bird0.png", 24, 16)));
        assertTrue(screen.colours.contains(asset("airship.png", 60, 24)));
        // With this background, birds and the airship appear but no fireball or sprite does.
        assertFalse(fireballSeen(screen));
        assertFalse(screen.colours.contains(asset("sprite.png", 20, 20)));

        int frames = screen.frames;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second at one frame per 40 ms is 1000 / 40 = 25 frames.
        assertEquals(25, screen.frames - frames);
        engine.onVisibilityChanged(false);
        frames = screen.frames;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once the engine is hidden, no further frame is posted.
        assertEquals(frames, screen.frames);
    }

    @Test
    public void choosingABackgroundInTheWallpaperSettingsReloadsTheShownEngine() throws Exception {
        Screen screen = new Screen();
        show(screen);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // No preference is set in this test, so the engine shows bg_cloudy_day_morning1.
        assertEquals(drawable("bg_cloudy_day_morning1"), screen.bitmap.getPixel(0, H - 1));

        // The live-wallpaper picker's "settings" button starts the activity the wallpaper's meta-data names.
        PreferenceActivity settings = Robolectric.buildActivity(
                Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class)).setup().get();
        ListView rows = settings.getListView();
        // Tapping the first preference row opens a dialog listing the backgrounds.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("多云白天（一）", choices.getAdapter().getItem(1));
        // Choosing item 1, labelled "多云白天（一）", stores bg_cloudy_day3 and switches the row's
        // preview image to it.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("bg_cloudy_day3", app.getSharedPreferences("DeseLiveWall", 0).getString("BackgroundImage", null));
        ImageView preview = (ImageView) rows.getChildAt(0).findViewById(R.id.item_image);
        assertEquals(drawable("bg_cloudy_day3"), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));

        // Colours are cleared so only frames drawn after the change are checked; the same engine,
        // never shown again, must pick up the new background and its layers.
        screen.colours.clear();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(drawable("bg_cloudy_day3"), screen.bitmap.getPixel(0, H - 1));
        assertTrue(screen.colours.contains(asset("sprite.png", 20, 20)));
        assertTrue(fireballSeen(screen));
        assertFalse(screen.colours.contains(asset("bird0.png", 24, 16)));
    }

    DeseWallpaperActivity picker(String type, int cell, int button) {
        Intent intent = new Intent(app, DeseWallpaperActivity.class);
        // The type travels as a one-element String[] under this key; a null type sends no extra.
        if (type != null) intent.putExtra("com.example.dynamicwallpaper.DeseWallpaperActivity.MESSAGE", new String[] {type});
        DeseWallpaperActivity picker = Robolectric.buildActivity(DeseWallpaperActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.wallpaper_gridview);
        // The grid holds 10 cells, and the last one's image must already be a decoded bitmap.
        assertEquals(10, grid.getChildCount());
        assertTrue(((ImageView) grid.getChildAt(9).findViewById(R.id.wallpaperselection_image)).getDrawable() instanceof BitmapDrawable);
        // Clicking a cell asks for confirmation; the chosen button is pressed and the looper is
        // idled so its effect applies.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认设置壁纸", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    int cell(DeseWallpaperActivity picker, int cell) {
        GridView grid = (GridView) picker.findViewById(R.id.wallpaper_gridview);
        // Returns the resource id of the drawable behind the given cell.
        return ((WallpaperItem) grid.getAdapter().getItem(cell)).getResId();
    }

    @Test
    public void pickerSetsTheStaticWallpaperOrStoresTheLiveWallpapersChoice() throws Exception {
        WallpaperManager system = WallpaperManager.getInstance(app);
        // With "static", confirming sets the system wallpaper to the cell's resource and leaves
        // the live-wallpaper preference unset.
        DeseWallpaperActivity picker = picker("static", 3, AlertDialog.BUTTON_POSITIVE);
        assertTrue(system.hasResourceWallpaper(cell(picker, 3)));
        assertNull(app.getSharedPreferences("DeseLiveWall", 0).getString("BackgroundImage", null));
        assertTrue(picker.isFinishing());

        // Without a type, cancelling keeps the picker open and stores nothing.
        picker = picker(null, 6, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(picker.isFinishing());
        assertNull(app.getSharedPreferences("DeseLiveWall", 0).getString("BackgroundImage", null));

        // Confirming without a type stores the cell's resource entry name as the live background
        // and leaves the system wallpaper alone.
        picker = picker(null, 6, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getResources().getResourceEntryName(cell(picker, 6)),
                app.getSharedPreferences("DeseLiveWall", 0).getString("BackgroundImage", null));
        assertFalse(system.hasResourceWallpaper(cell(picker, 6)));
        assertTrue(picker.isFinishing());
    }
}
