/*
 * Binds rows of an article cursor to list items inflated from entainmentlist_item. newView
 * inflates the item and stores its title, time and four image views in a ViewHolder tag, which
 * bindView then reads, so every bound view must come from newView. Every tenth position after zero
 * shows one of two fixed ad rows, picked at random. Every other position gets a title colour from
 * its read state, a relative or dated time, up to three list thumbnails or one middle image, and a
 * click listener that carries its item_id. All images load asynchronously through the shared
 * ImageLoader with one options object.
 */
package com.example.entertainment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.welcome.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALLCursorAdpater extends CursorAdapter {

	OnItemSelectedListener itemListener;
	

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	 private ImageLoadingListener loadingListener =   new FadeInImageListener();
	/**
	 * Built once by initDisplayOptions in the constructor and reused for every thumbnail. It
	 * caches in memory and on disc, stretches exactly, and fades in over 10 ms. It also resets the
	 * view before each load, so a recycled ImageView doesn't flash the bitmap of the row it showed
	 * before.
	 */
	DisplayImageOptions displayOptions;

	public ALLCursorAdpater(Context context, Cursor c) {
		super(context, c);
		// Must run before any bindView, because every displayImage call below passes
		// displayOptions.
		initDisplayOptions();
		// itemListener is never assigned before this check, so the activity instance is always taken
		// here.
		if(itemListener == null)
		{
		    itemListener = EntainmentMainActivity.getInstance();
		}

	}

	void initDisplayOptions(){
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(10))
				.build();

	}
	@Override
	public void bindView(View view,final Context context, Cursor cursor) {

		
		// The cast relies on the tag that newView attached; a view not made by newView would have
		// no holder here.
		ViewHolder holder = (ViewHolder)view.getTag();
		String title;
		
		// every tenth row (except the first) shows one of two ads instead of an article
		if(cursor.getPosition()!=0 && cursor.getPosition()%10==0){
			// nextInt(2) yields 0 or 1, so 1 shows the first ad and 0 the second. The pick is made
			// on every bind, so the same slot can change ads when it scrolls back into view.
			int index_ad = new Random().nextInt(2);
			if(index_ad==1){
				holder.titleView.setText("千万美女帅哥在线等你，有缘交友，同城交友");
				holder.thumb1View.setImageResource(R.drawable.webview_btn);
				holder.thumb1View.setVisibility(ImageView.VISIBLE);
				// Hiding the other three image views clears whatever a recycled article row left
				// visible.
				holder.thumb2View.setVisibility(ImageView.GONE);
				holder.thumb3View.setVisibility(ImageView.GONE);
				holder.thumb4View.setVisibility(ImageView.GONE);
			
				// The click listener is replaced on every bind because one recycled view may serve
				// ads and articles in turn.
				view.setOnClickListener(new DatingAdClickListener(this));
			}else{
				holder.titleView.setText("天天特价9块9包邮商品正在电商网络中流行，让人不得不信");
				holder.thumb1View.setImageResource(R.drawable.tiantiantejiaad);
				holder.thumb1View.setVisibility(ImageView.VISIBLE);
				holder.thumb2View.setVisibility(ImageView.GONE);
				holder.thumb3View.setVisibility(ImageView.GONE);
				holder.thumb4View.setVisibility(ImageView.GONE);
				view.setOnClickListener(new BargainAdClickListener(this));
			}
			
		}else{

			// Columns are looked up by name on each bind, so the cursor must carry title,
			// has_image, is_clicked, publish_time, item_id, image_list and middle_image.
			title = cursor.getString(cursor.getColumnIndex("title"));

			
			String has_image = cursor.getString(cursor.getColumnIndex("has_image"));
			String is_clicked = cursor.getString(cursor.getColumnIndex("is_clicked"));
			String publish_time = cursor.getString(cursor.getColumnIndex("publish_time"));
			
			final String item_id = cursor.getString(cursor.getColumnIndex("item_id"));
			
			// The listener is bound with this row's item_id, so a tap on a recycled view opens the
			// article it currently shows.
			view.setOnClickListener(new ArticleClickListener(this, item_id));
			// With a null title, both the text and the colour stay as the recycled view last had
			// them.
			if(title!=null){
				holder.titleView.setText(title);
				if(is_clicked!=null){
					
					// already read articles are shown in a lighter grey
					if(is_clicked.equals("1")){
						holder.titleView.setTextColor(Color.rgb(185,185,185));
					}else{
						holder.titleView.setTextColor(Color.rgb(72,72,72));
					}
					
				}else{
					holder.titleView.setTextColor(Color.rgb(72,72,72));
				}
				
				
			}
			
			// publish_time is epoch milliseconds stored as text. For example, a value 30 minutes
			// old shows the just-now label, and one two days old shows yyyy-MM-dd in the default
			// time zone. A non-numeric value throws inside the try, and the subtitle is then left
			// unchanged.
			if(publish_time != null){
				try {
				Long publish_time_l = Long.valueOf(publish_time);
				
				Long currentTime = System.currentTimeMillis();
				// published within the last hour
				if(publish_time_l > currentTime-1000*60*60){
					
					holder.subtitleView.setText("刚刚");
				}else{
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
					// format(Object) accepts a Number as milliseconds, so the Long is formatted
					// directly without a Date.
					String date = df.format(publish_time_l);  
					
					holder.subtitleView.setText(date);
				}
				} catch (Exception e) {
				}
			}

			
			final String image_list = cursor.getString(cursor.getColumnIndex("image_list")); 
			final String middle_image = cursor.getString(cursor.getColumnIndex("middle_image")); 
			// These are pic1, pic2 and pic3 in display order. thumb1View (title_img) is used only
			// for the single middle image or an ad.
			ImageView[] pic = {holder.thumb2View,holder.thumb3View,holder.thumb4View};
			String url_str;
			// Only the exact string "1" counts as having images; any other value hides all four
			// image views.
			if(has_image.equals("1")){
				// A non-empty image_list shows up to three thumbnails in pic1..pic3; further entries
				// are not shown.
				if (!image_list.equals("[]")) {
					// The list thumbnails take the place of the single middle image, so thumb1View
					// is hidden.
					holder.thumb1View.setVisibility(ImageView.GONE);
					
					try {
						// Each entry must be an object with a "url" key. For example,
						// [{"url":"a"},{"url":"b"}] loads a into pic1 and b into pic2, and hides
						// pic3.
						JSONArray obj = new JSONArray(image_list);

						for (int i = 0; i < pic.length; ++i) {
							// With fewer than three entries the remaining thumbnails are hidden, so a
							// recycled view shows none of its earlier ones.
							if (i >= obj.length()) {
								pic[i].setVisibility(ImageView.GONE);
								continue;
							}
							JSONObject rec = obj.getJSONObject(i);
							url_str = rec.getString("url");
							Log.d("ALLCursorAdpater", "url_str 3= "+url_str+"pic i ="+pic[i]);
							imageLoader.displayImage(url_str, pic[i], displayOptions, null);
							pic[i].setVisibility(ImageView.VISIBLE);
						}
						
						
					} catch (JSONException e) {
						// A malformed entry stops the loop, so the views after it keep whatever
						// visibility they had before.
						e.printStackTrace();
					}
				}
				
				
			    // Runs only when the list is exactly "[]". If middle_image is also "{}", neither
			    // branch touches visibility, and a recycled view keeps its earlier images.
			    if(image_list.equals("[]") && !middle_image.equals("{}")){
			    	try {
			    		// The list thumbnails are hidden first, so only the middle image shows in
			    		// thumb1View.
			    		holder.thumb2View.setVisibility(ImageView.GONE);
			    		holder.thumb3View.setVisibility(ImageView.GONE);
			    		holder.thumb4View.setVisibility(ImageView.GONE);
						holder.thumb1View.setVisibility(ImageView.VISIBLE);
			    		  JSONObject middle = new JSONObject(middle_image);
			    			url_str = middle.getString("url");
			    			
			    			Log.d("ALLCursorAdpater", "no image list , use the middle image, url_str =" + url_str);
			    			imageLoader.displayImage(url_str, holder.thumb1View, displayOptions, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
		   
			    }
			}else{
				holder.thumb1View.setVisibility(ImageView.GONE);
				holder.thumb2View.setVisibility(ImageView.GONE);
				holder.thumb3View.setVisibility(ImageView.GONE);
				holder.thumb4View.setVisibility(ImageView.GONE);
			}
		}
	}

	/**
	 * Just delegates; CursorAdapter moves its cursor to position and returns the cursor itself.
	 */
	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The parent is given so its layout params apply, but attachToRoot is false because the
		// list attaches the view itself.
		View v = li.inflate(R.layout.entainmentlist_item, parent, false);

		ViewHolder holder = new ViewHolder(this);
		holder.titleView = (TextView) v.findViewById(R.id.title_txv);
		holder.subtitleView = (TextView) v.findViewById(R.id.publish_time_txv);
		holder.thumb1View = (ImageView) v.findViewById(R.id.title_img);
		holder.thumb2View = (ImageView) v.findViewById(R.id.pic1);
		holder.thumb3View = (ImageView) v.findViewById(R.id.pic2);
		holder.thumb4View = (ImageView) v.findViewById(R.id.pic3);
		// bindView reads this tag back instead of repeating the findViewById lookups on each bind.
		v.setTag(holder);
		Log.d("ALLCursorAdpater", "newView viewholdertag=" + holder);
		return v;

	}
}
