/*
 * Walks the app from its launcher entry the way the system would. The launcher intent is resolved
 * through the package manager, each activity is built with the intent that started it, and the
 * intent that activity starts drives the next round. A TabActivity also has its current tab's
 * activity built from that tab's content intent. show lays out each screen at 480 by 800 and draws
 * it with native graphics, so the PNG holds real pixels; texts collects the visible labels for the
 * printout.
 */
package com.example.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.StubServers;

/**
 * The start command (README): starts the stand-in servers, starts the manifest's MAIN/LAUNCHER
 * activity as the system would, follows the activities it starts up to the tab screen, and saves a
 * PNG of each screen under target/start/ while printing what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers.startAll();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first match supplies the class, and setClassName turns the same intent into an
        // explicit one.
        Intent intent = launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        // The loop ends when an activity starts nothing, which leaves intent null, or after the
        // fifth screen.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // One second of main-looper time lets delayed posts, such as a timed hand-over, run
            // before the screen is drawn and checked for a next activity.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show(screen, activity);
            if (activity instanceof TabActivity) {
                // The tab host embeds its current tab's activity; Robolectric's tab host only keeps the intent.
                TabHost host = ((TabActivity) activity).getTabHost();
                Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
                Activity tab = Robolectric.buildActivity(
                        Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content)
                        .setup().get();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // The tab's picture has the same screen number as its host; only the class name
                // tells the two apart.
                show(screen, tab);
            }
            // Takes the next intent started by the outer activity only; activities started by the
            // tab are not followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 480;
        int height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at exactly 480 by 800 gives the decor view a size without a
        // real window on screen.
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // Files are named number-class, for example 1-FirstViewActivity.png; a file from an
        // earlier run is overwritten.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println("screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : "") + " -> " + png);
        System.out.println("  shows: " + text);
    }

    static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is bracketed and followed by a space, so neighbouring labels
            // stay apart in depth-first order.
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
