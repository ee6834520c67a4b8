/*
 * Handles the Sina share button in a popup. It always dismisses the popup first. With no
 * connection, per DeseUtil, it shows a "no network" toast and stops. Otherwise it asks the
 * activity's mController to post the share to SHARE_MEDIA.SINA, with a SinaShareListener reporting
 * start and success.
 */
package com.example.entertainment;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareSinaClickListener implements View.OnClickListener{
    final DetailActivity activity;
    private final PopupWindow popupWindow;

    ShareSinaClickListener(DetailActivity detailActivity, PopupWindow popupWindow) {
        this.activity = detailActivity;
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
        if (!DeseUtil.isNetworkAvailable(activity)) {
            // Any toast the activity holds is cancelled first; the new toast is not stored back
            // into activity.toast.
            if (activity.toast != null) {
                activity.toast.cancel();
            }
            Toast.makeText(activity, "无网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.mController.postShare(activity
                , SHARE_MEDIA.SINA, new SinaShareListener(this));
    }
}
