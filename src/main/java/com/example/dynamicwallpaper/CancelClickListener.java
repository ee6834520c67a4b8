/*
 * Cancel-button handler for the confirmation dialog; it does nothing, so the dialog just closes
 * and the picker stays open.
 */
package com.example.dynamicwallpaper;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DeseWallpaperActivity activity;

    CancelClickListener(DeseWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
