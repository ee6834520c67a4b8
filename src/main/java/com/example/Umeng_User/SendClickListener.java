/*
 * Send button handler: it trims the message and contact text, and if the message is not empty it
 * clears the input. It then adds the message with the contact info appended as a user reply,
 * syncs, and hides the keyboard.
 */
package com.example.Umeng_User;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SendClickListener implements View.OnClickListener{
	final ConversationActivity_li activity;
	
	SendClickListener(ConversationActivity_li activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		String content = activity.replyContent.getEditableText().toString().trim();
		String contact = activity.contactInfo.getEditableText().toString().trim();
		// A blank message does nothing; an empty contact still adds the 联系方式： label with nothing
		// after it.
		if (!content.equals("")) {
			activity.replyContent.getEditableText().clear();
			// 添加用户反馈信息
			activity.conversation.addUserReply(content + "联系方式：" + contact);	
			// The sync comes after addUserReply so the new reply is sent and the list refreshes
			// through ReplySyncListener.
			activity.syncConversation();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(activity.replyContent.getWindowToken(), 0);
			}
		}
	
		
	}

}
