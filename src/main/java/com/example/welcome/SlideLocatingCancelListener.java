/*
 * Click handler for cancelling location: it posts empty message 91 to the activity's uiHandler, a
 * code SlideNetworkHandler handles by stopping Baidu location.
 */
package com.example.welcome;

import android.view.View;
import android.view.View.OnClickListener;

class SlideLocatingCancelListener implements OnClickListener {

    final SlideActivity activity;

    SlideLocatingCancelListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.uiHandler.sendEmptyMessage(91);
    }

};
