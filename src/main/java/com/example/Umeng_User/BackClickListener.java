/*
 * Click handler that closes the feedback conversation activity by calling its finish().
 */
package com.example.Umeng_User;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final ConversationActivity_li activity;
	
	BackClickListener(ConversationActivity_li activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
