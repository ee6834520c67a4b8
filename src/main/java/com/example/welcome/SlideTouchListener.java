/*
 * Touch listener that forwards every touch event to the activity's surface view whenever one
 * exists.
 */
package com.example.welcome;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SlideTouchListener implements OnTouchListener {
    final SlideActivity activity;

    SlideTouchListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.surfaceView != null) {
            activity.surfaceView.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }

};
