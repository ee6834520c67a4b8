/*
 * Confirm-button handler that applies the wallpaper at the chosen grid position and then closes
 * the activity. In "static" mode it sets the system wallpaper from the resource id at that
 * position. In any other mode it saves a choice in the "DeseLiveWall" preferences for the live
 * wallpaper.
 */
package com.example.dynamicwallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;

class ApplyWallpaperListener implements DialogInterface.OnClickListener {
    final DeseWallpaperActivity activity;
    private final int position;

    ApplyWallpaperListener(DeseWallpaperActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // wallpaperType is "dynamic" unless the launching intent supplied another value.
        if (activity.wallpaperType.equals("static")) {
            WallpaperManager wpm = WallpaperManager.getInstance(activity);
            try {
                wpm.setResource(((Integer) activity.wallpaperResIds
                        .get(position)).intValue());
                Log.w("Setting", "Set wallpaper");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Setting", "error set wallpaper");
            }
        } else {

            SharedPreferences.Editor editor = activity.getSharedPreferences(
                    "DeseLiveWall", Context.MODE_PRIVATE).edit();

            editor.putString(
                    "BackgroundImage",
                    ""
                            + activity.wallpaperResIds
                                    .get(position));

            // This uses the same key as the put above, so the committed value is the wallpaper's
            // name and not its id.
            editor.putString("BackgroundImage",
                    (String) activity.wallpaperNames.get(position));

            editor.commit();
        }

        // Runs in both modes, including after a failed static set, so the picker always closes on
        // confirm.
        activity.finish();
    }
}
