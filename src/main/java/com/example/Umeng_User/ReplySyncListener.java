/*
 * Sync callback for the conversation: when user replies have been sent it refreshes the reply
 * list. Replies received from the developer trigger no refresh here.
 */
package com.example.Umeng_User;

import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class ReplySyncListener implements SyncListener {
	
	final ConversationActivity_li activity;
	ReplySyncListener(ConversationActivity_li activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceiveDevReply(List<DevReply> devReplies) {
		
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
		activity.replyAdapter.notifyDataSetChanged();
	}

}
