// Stand-in for the Umeng feedback SDK's agent (com.umeng.fb.FeedbackAgent): the conversation is
// kept on the device (see com.umeng.fb.model.Conversation).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public Conversation getDefaultConversation() {
		return new Conversation(context);
	}

	/** Syncs the default conversation with no one listening. */
	public void sync() {
		getDefaultConversation().sync(null);
	}
}
