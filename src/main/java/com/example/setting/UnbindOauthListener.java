/*
 * Popup button handler that unbinds one social account. It closes the popup, shows the platform's
 * label as unbound, clears that platform's saved preferences through WeiboPrefs, and removes its
 * Umeng OAuth record. The platform is fixed at construction, so each instance serves one platform.
 */
package com.example.setting;

import android.view.View;
import android.widget.PopupWindow;

import com.example.Umeng_User.SharePlatform;
import com.example.util.WeiboPrefs;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMInfoAgent;

class UnbindOauthListener implements View.OnClickListener{

	final SettingActivity activity;
    private final PopupWindow window;
    private final SharePlatform platform;

    UnbindOauthListener(SettingActivity activity, PopupWindow window, SharePlatform platform) {
        this.activity = activity;
        this.window = window;
        this.platform = platform;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // A platform other than SINA or TENCENT matches neither branch, so only the popup is
        // dismissed.
        if(SharePlatform.SINA == this.platform) {
            activity.sinaCountText.setText("未绑定");
            WeiboPrefs.clearSina(activity.getApplicationContext());
            UMInfoAgent.removeOauth(activity, SHARE_MEDIA.SINA);

        }else if(SharePlatform.TENCENT == this.platform) {
            activity.tengxunCountText.setText("未绑定");
            WeiboPrefs.clearTencent(activity.getApplicationContext());
            UMInfoAgent.removeOauth(activity, SHARE_MEDIA.TENCENT);
        }
    }
}
