/*
 * Binds a JSON array of comment objects to list rows. setData swaps in the array, and getCount
 * reports its length, or 0 while none is set. getView fills a recycled or newly inflated row from
 * the object at its position. Each inflated row keeps its four child views in a CommentViewHolder
 * stored as the view's tag. Avatars load through the DetailActivity's shared imageLoader and
 * imageOptions.
 */
package com.example.entertainment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.welcome.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentAdapter extends BaseAdapter
{
	final DetailActivity activity;
	Context  context;
	JSONArray jsonArray;
	public CommentAdapter(DetailActivity detailActivity,Context context)
	{
		activity = detailActivity;
		this.context = context;
	}
	
	public void setData(JSONArray json)
	{
		// No notifyDataSetChanged call is made here, so a list using this adapter redraws with the
		// new array only when the caller asks it to.
		jsonArray = json;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(jsonArray!=null)
			count = jsonArray.length();
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.entainment_comment_list_item, null);
			holder = new CommentViewHolder();
			holder.userNameView = (TextView) convertView.findViewById(R.id.username);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
			holder.avatarView =(ImageView) convertView.findViewById(R.id.touxiang);
			convertView.setTag(holder);
		}	
		// The holder is read back from the tag on both paths, so a recycled view reuses the holder
		// made when it was first inflated.
		holder = (CommentViewHolder) convertView.getTag();	
		// Positions at or past the array length leave the row's earlier content untouched.
		if(jsonArray!=null && position<jsonArray.length())
		{
			try {
				JSONObject json = jsonArray.getJSONObject(position);
				
				// A missing user name, text or avatar url shows empty, and a missing create_time
				// empties the row, so a recycled view keeps nothing of its last comment.
				String user_name = json.optString("user_name");
				String create_time = json.getString("create_time");
				String text = json.optString("text");
				Long time;
				if(holder!=null)
				{
					holder.userNameView.setText(user_name);
					// create_time is in seconds
					time = Long.valueOf(create_time);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// The seconds are scaled to milliseconds, e.g. "1400000000" becomes
					// 1400000000000, then formatted in the device's default time zone.
					String d = format.format(time*1000);					
					holder.timeView.setText(d);
					holder.contentView.setText(text);
					String url = json.optString("user_profile_image_url");
					activity.imageLoader.displayImage(url, holder.avatarView, activity.imageOptions, null);
				}else
				{
					Log.e("DetailActivity","ItemViewCache = null!!");
				}
							
			} catch (JSONException e) {
				holder.userNameView.setText("");
				holder.timeView.setText("");
				holder.contentView.setText("");
				holder.avatarView.setImageDrawable(null);
			}
		}
		return convertView;
	}
	
}
