package com.example.welcome;

import android.view.View;
import android.view.View.OnClickListener;

class SlideRefreshClickListener implements OnClickListener {

    final SlideActivity activity;

    SlideRefreshClickListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        // Sends only code 91 on uiHandler; what that does depends on that handler's switch.
        activity.uiHandler.sendEmptyMessage(91);
    }

};
