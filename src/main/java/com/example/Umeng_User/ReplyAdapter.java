/*
 * List adapter that reads the activity's conversation reply list on every call, so new replies
 * show after notifyDataSetChanged. Developer replies are drawn on the left with the left bubble,
 * and user replies on the right. Row views are reused through a ReplyViewHolder stored in each
 * view's tag.
 */
package com.example.Umeng_User;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.welcome.R;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.List;

class ReplyAdapter extends BaseAdapter {
	final ConversationActivity_li activity;
	Context context;
	LayoutInflater inflater;
	
	public ReplyAdapter(ConversationActivity_li activity,Context context){
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		List<Reply> replyList = activity.conversation.getReplyList();
		// A null reply list counts as zero rows.
		return replyList == null ? 0 : replyList.size();
	}

	@Override
	public Object getItem(int position) {
		List<Reply> replyList = activity.conversation.getReplyList();
		// No null check is made here; the list view only asks for positions below getCount().
		return replyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		// A row is inflated only when there is no recycled view; its holder is kept in the tag so
		// later lookups can be skipped.
		if(null == convertView){
			convertView = inflater.inflate(R.layout.umeng_fb_list_item, null);
			holder = new ReplyViewHolder(this);
			holder.dateView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
			convertView.setTag(holder);
		}else{
			holder = (ReplyViewHolder) convertView.getTag();
		}
		Reply reply = activity.conversation.getReplyList().get(position);
		// New LayoutParams are built for every row, so a recycled view does not keep the other
		// side's alignment rule.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (reply instanceof DevReply){
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.contentView.setLayoutParams(lp);
			holder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_left_bg);
		} else{
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.contentView.setLayoutParams(lp);
			holder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_right_bg);
		}
		// The reply time is shown in the default locale's date-time format.
		holder.dateView.setText(SimpleDateFormat.getDateTimeInstance().format(reply.getDatetime()));
		holder.contentView.setText(reply.getContent());
		return convertView;
	}

}
