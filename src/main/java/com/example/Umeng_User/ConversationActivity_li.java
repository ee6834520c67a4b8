/*
 * Feedback chat screen built on the Umeng FeedbackAgent: it loads the default conversation and
 * shows its replies through ReplyAdapter. It syncs once on creation and wires the back and send
 * buttons to helper listeners. Those helpers read this activity's package-private fields. Any
 * failure during setup prints the stack trace and closes the screen.
 */
package com.example.Umeng_User;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.example.welcome.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

public class ConversationActivity_li extends Activity {

	private static final String TAG = ConversationActivity_li.class.getName();
	private ListView replyList;
	/**
	 * Package-private so that ReplyAdapter, SendClickListener and ReplySyncListener can reach it;
	 * it must be set before the adapter is attached.
	 */
	Conversation conversation;
	EditText replyContent;
	EditText contactInfo;
	ReplyAdapter replyAdapter;
	private FeedbackAgent feedbackAgent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity_conversation);
		try {
			feedbackAgent = new FeedbackAgent(this);
			this.conversation = feedbackAgent.getDefaultConversation();
			replyList = (ListView) findViewById(R.id.umeng_fb_reply_list);
			replyAdapter = new ReplyAdapter(this, this);
			// The adapter is attached before the first sync, so the sync callback has an adapter
			// to refresh.
			replyList.setAdapter(replyAdapter);
			// 同步
			syncConversation();
			// 返回
			findViewById(R.id.umeng_fb_back).setOnClickListener(new BackClickListener(this));
			// 用户反馈
			replyContent = (EditText) findViewById(R.id.umeng_fb_reply_content);
			contactInfo = (EditText) findViewById(R.id.umeng_fb_contact_info_li);
			findViewById(R.id.umeng_fb_send).setOnClickListener(new SendClickListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	/**
	 * Each call creates a new listener; after user replies are sent, that listener refreshes the
	 * list.
	 */
	void syncConversation() {
		ReplySyncListener listener = new ReplySyncListener(this);
		conversation.sync(listener);
	}
	
	@Override
	public void onPause()
 	{
 		super.onPause();
 		// This applies the slide-right animations: the pair is stored in
 		// SyreTix.PendingTransition, passed to overridePendingTransition, and then reset.
 		if (Build.VERSION.SDK_INT > 4) {
             SyreTix.PendingTransition.set(R.anim.slide_right, R.anim.slide_right_out);
             super.overridePendingTransition(SyreTix.PendingTransition.enterAnim, SyreTix.PendingTransition.exitAnim);
             SyreTix.PendingTransition.reset();
         }
 	}
	
	
}
