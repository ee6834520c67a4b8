/*
 * On a click, sends a new HTTP request for the category held in the shared
 * EntainmentMainActivity.category, which FragmentTabListener sets on tab selection.
 */
package com.example.entertainment;

import android.view.View;

class ReloadCategoryClickListener implements View.OnClickListener {
    final EntainmentMainActivity activity;

    ReloadCategoryClickListener(EntainmentMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.sendHttpRequest(EntainmentMainActivity.category);
    }
}
