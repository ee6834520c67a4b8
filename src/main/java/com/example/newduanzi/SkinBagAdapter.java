/*
 * Supplies skin bag rows to a list widget. The constructor wraps four parallel lists into
 * SkinBagItem objects. getView binds each row's title, a thumbnail scaled to the screen width, the
 * progress bar and the state button, and reads download progress from the owning SkinBagSet by
 * position. notifyDataSetChanged copies the owner's refreshed lists into those items before
 * redrawing, and each bind gives the state button a DownloadClickListener for that position.
 */
package com.example.newduanzi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.util.ScreenUtil;
import com.example.welcome.R;

import java.util.ArrayList;
import java.util.List;

class SkinBagAdapter extends BaseAdapter {
	private List<SkinBagItem> pictures ;
	private LayoutInflater layoutInflater;
	private Context context;
	private final String TAG = getClass().getSimpleName();
	final String logTag = TAG + " INFO ";
	final SkinBagSet owner;
	
	
	/**
	 * The lists are read by the same index, so each must be at least as long as skinseries_names;
	 * an empty names list yields no rows.
	 */
	public SkinBagAdapter(SkinBagSet owner, ArrayList<String> skinseries_names,ArrayList<String> skinseries_srcs,ArrayList<Integer> usestatus,ArrayList<String> informations,Context context){
		this.owner=owner;
		 pictures = new ArrayList<SkinBagItem>();
		 layoutInflater = LayoutInflater.from(context);
		 this.context=context;

		 for (int i = 0; i < skinseries_names.size(); i++) {
			 pictures.add(new SkinBagItem(this, skinseries_names.get(i),skinseries_srcs.get(i),usestatus.get(i),informations.get(i)));
		 }
	}
	
	@Override
	public int getCount() {
		return pictures != null ? pictures.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder = null;
		
		// Inflating only when no recycled row is offered, and keeping its widgets in a ViewHolder2
		// tag, avoids repeated findViewById calls while scrolling.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.skinbag_item, null);
			viewHolder = new ViewHolder2(this);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.skinbag_title);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.skinbag_image);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.skinbag_progressBar);
			viewHolder.indicationView = (TextView) convertView.findViewById(R.id.skinbag_indication);
			viewHolder.stateButton = (Button) convertView.findViewById(R.id.skinbagoperation_state_button); 
			viewHolder.forwardButton = (TextView) convertView.findViewById(R.id.skinbagoperation_forward_button); 
			
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}
		viewHolder.titleView.setText(pictures.get(position).getInformation());
		Log.w(logTag, "pictures.get(position).getInformation() is " + pictures.get(position).getInformation());
		try{  
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			String resourceString = pictures.get(position).getPicName();
			int drawableId = context.getResources().getIdentifier(resourceString,"drawable",context.getPackageName());
			BitmapFactory.decodeResource(context.getResources(), drawableId, opts);
			// The bounds-only pass above filled outWidth without allocating pixels. The sample
			// size is that width divided by the screen width, rounded up: a 1440-pixel thumbnail
			// on a 720-pixel screen decodes at 2, which is half size, and anything no wider than
			// the screen decodes at full size.
			opts.inSampleSize =(int)Math.ceil(opts.outWidth/(ScreenUtil.SCREEN_WIDTH_PIXELS*1.0/1.0));
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId,opts );
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			viewHolder.imageView.setBackgroundDrawable(drawable);
		}catch (Error e){ 
			e.printStackTrace();
			Log.w(logTag, "error of getview");
		}catch (Exception e) {
			e.printStackTrace();
			Log.w(logTag, "error of getview1"); 
		}
		
		Log.w(logTag, "percent of positon " + position + " is " + owner.progresses.get(position));
		// owner.progresses must cover every row; values strictly between 0 and 100 show the bar,
		// while 0 and 100 hide it.
		if (owner.progresses.get(position) > 0 && owner.progresses.get(position) < 100) {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setProgress(owner.progresses.get(position));
		}
		if (owner.progresses.get(position) == 0) {
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
			viewHolder.indicationView.setText("未下载");
		}
		if (owner.progresses.get(position) == 100) {
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
			viewHolder.indicationView.setVisibility(View.INVISIBLE);
		}
		// State codes as in SkinBagItem: 0 not downloaded, 3 downloading, 2 downloaded, 1 in use;
		// each sets the button caption and may override the visibility chosen from progress.
		if(pictures.get(position).getUsing()==0){
			viewHolder.stateButton.setText("下载");
			viewHolder.indicationView.setText("未下载");
			viewHolder.indicationView.setVisibility(View.VISIBLE);
		}
		else if(pictures.get(position).getUsing()==3){
			viewHolder.stateButton.setText("下载中");
			viewHolder.indicationView.setText("下载中");
			viewHolder.indicationView.setVisibility(View.VISIBLE);
		}
		else if(pictures.get(position).getUsing()==2){
			viewHolder.stateButton.setText("应用");
			viewHolder.indicationView.setText("下载完成");
			viewHolder.indicationView.setVisibility(View.INVISIBLE);
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
		}
		else if(pictures.get(position).getUsing()==1){
			viewHolder.stateButton.setText("使用中");
			viewHolder.indicationView.setText("下载完成");
			viewHolder.indicationView.setVisibility(View.INVISIBLE);
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
		}
		else{
			Log.w(logTag, "pictures.get(position).getUsing() error");
			viewHolder.indicationView.setVisibility(View.INVISIBLE);
		}
		viewHolder.indicationView.setVisibility(View.GONE);
		// A new listener on every bind keeps the button tied to the position this recycled view
		// now shows.
		viewHolder.stateButton.setOnClickListener(new DownloadClickListener(this, position));

		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Updates the existing items in place and never adds or removes any, so seriesNames must
		// not be longer than the item list, and the other three owner lists must be at least as
		// long as seriesNames.
		for (int i = 0; i < owner.seriesNames.size(); i++) {
			SkinBagItem item = pictures.get(i);
			item.setTitle(owner.seriesNames.get(i));
			item.setPicName(owner.thumbnailNames.get(i));
			item.setInformation(owner.informations.get(i));
			item.setUsing(owner.useStates.get(i));
			pictures.set(i, item);
		}
		super.notifyDataSetChanged();

	}
}
