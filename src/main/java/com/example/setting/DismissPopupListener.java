/*
 * View click handler that closes the popup window given at construction; the stored activity
 * reference is never read here.
 */
package com.example.setting;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener{

	final SettingActivity activity;
    private final PopupWindow window;

    DismissPopupListener(SettingActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
