/*
 * Image loading listener that only writes to the log: start and completion are logged with the
 * image URI, while cancel and failure do nothing.
 */
package com.example.entertainment;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingLogListener implements ImageLoadingListener
{
    final EntainmentMainActivity activity;

    ImageLoadingLogListener(EntainmentMainActivity activity)
    {
        this.activity = activity;
    }

    public void onLoadingCancelled(String imageUri, View view)
    {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        Log.d("MainActivity", "onLoadingComplete imageUri = " + imageUri + ",view = " + view);
    }

    /**
     * A failed load returns without a log line, so failures leave no trace from this listener.
     */
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {

    }

    public void onLoadingStarted(String imageUri, View view)
    {
        Log.d("MainActivity", "onLoadingStarted imageUri = " + imageUri);
    }
}
