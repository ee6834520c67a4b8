// Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation), kept on the
// device: no feedback server.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The replies, in order, persist as JSON in the SharedPreferences file "umeng_feedback" (key
 * "conversation"), so they are there again when the screen reopens. sync hands the user replies
 * not sent before to onSendUserReply (and no developer replies to onReceiveDevReply).
 */
public class Conversation {

	static final String PREFS = "umeng_feedback";
	static final String KEY = "conversation";

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> devReplies);

		void onSendUserReply(List<Reply> replies);
	}

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Date date = new Date(o.getLong("datetime"));
				if (o.optBoolean("dev")) {
					replies.add(new DevReply(o.getString("content"), date));
				} else {
					replies.add(new Reply(o.getString("content"), date, o.optBoolean("sent")));
				}
			}
		} catch (Exception e) {
			replies.clear();
		}
	}

	/** The replies in order, the same list each time. */
	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, new Date(), false));
		save();
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		for (Reply r : replies) {
			if (!r.sent && !(r instanceof DevReply)) {
				r.sent = true;
				sent.add(r);
			}
		}
		save();
		if (listener != null) {
			listener.onReceiveDevReply(new ArrayList<DevReply>());
			listener.onSendUserReply(sent);
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply r : replies) {
				JSONObject o = new JSONObject();
				o.put("content", r.content);
				o.put("datetime", r.datetime.getTime());
				o.put("sent", r.sent);
				o.put("dev", r instanceof DevReply);
				array.put(o);
			}
		} catch (Exception e) {
			return;
		}
		prefs.edit().putString(KEY, array.toString()).commit();
	}
}
