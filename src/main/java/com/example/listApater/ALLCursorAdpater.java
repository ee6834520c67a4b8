/*
 * Binds cursor rows to card views in a list, and turns clicks and missing images into calls on a
 * registered AdapterCallback. newView inflates a row and caches its subviews in a ViewHolder
 * stored as the view's tag. bindView runs for every row shown, including recycled views; it reads
 * that holder back and fills it from the cursor's columns, loading the image file from
 * GlobalVar.imageCachePath when present. When a row has an image size but no file yet, bindView
 * asks the callback to download it once per itemId, so registerCallback must run before such rows
 * are bound.
 */
package com.example.listApater;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.util.GlobalVar;
import com.example.util.ScreenUtil;
import com.example.welcome.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ALLCursorAdpater extends CursorAdapter {
	private final String logTag = "NewALLCursorAdpater";
	private final String infoTag =this.logTag + " INFO ";
	private final String errorTag = this.logTag + " ERROR ";
	/**
	 * Item ids already passed to requestImageDownload. The list is only ever added to, so each
	 * itemId is requested at most once per adapter. It stays null until an image row is bound.
	 */
	private ArrayList pendingDownloads;
	/**
	 * Ends up pointing at the holder of whichever row was last created or bound; each row's own
	 * holder lives in its view tag.
	 */
	private ViewHolder viewHolder;
	/**
	 * Receiver for download requests and row clicks. It is null after unregisterCallback, and the
	 * row listeners read it at click time, not when bound.
	 */
	AdapterCallback callback;

	public ALLCursorAdpater(Context context, Cursor c, int flags) {
		super(context, c, flags);
		viewHolder = new ViewHolder(this);
	}

	/**
	 * Decodes imagename from the image cache directory into a Drawable. It returns null when the
	 * file is missing or decoding runs out of memory. It also returns null when closing the stream
	 * fails, even if decoding succeeded.
	 */
	public Drawable loadDrawable(String imagename) {
		InputStream is = null;
		Drawable drawable = null;
		String imagePath = GlobalVar.imageCachePath + imagename;
		File imgFile = new File(imagePath);
		try {
			is = new BufferedInputStream(new FileInputStream(imgFile));
			try {
				 drawable = Drawable.createFromStream(is,"src");  
			} catch (OutOfMemoryError e) {
				Log.e(this.errorTag, "out of money with drawable");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(this.errorTag, "FileNotFoundException");
		} finally {
			if (is !=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(this.errorTag, "IOException");
					return null;
				}
			}
		}		
		return drawable;
	}

	public void unregisterCallback() {
		this.callback = null;
		Log.w(this.infoTag, "unregist adapterCallback");
	}

	/**
	 * Replaces any earlier callback; rows already bound reach the new one on their next click,
	 * because their listeners read adapter.callback then.
	 */
	public void registerCallback(AdapterCallback callback) {
		this.callback = callback;
		Log.w(this.infoTag, "regist adapterCallback");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Side margin for text-only cards; the vertical margin is a quarter of it in integer
		// division, so if Dp2Px(10) returns 30 the cards get 7 px above and below.
		final int PADDING_EDGE = ScreenUtil.Dp2Px(10.0F);
		int cardMargin;
		cardMargin = PADDING_EDGE / 4;
		viewHolder = (ViewHolder) view.getTag();
		// A zero height or width marks a row without an image. Such cards keep side margins, while
		// image cards get none so the screen-wide picture fits.
		if (cursor.getInt(cursor.getColumnIndex("height")) == 0||cursor.getInt(cursor.getColumnIndex("width")) == 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(PADDING_EDGE, cardMargin, PADDING_EDGE, cardMargin);
			viewHolder.cardLayout
					.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, cardMargin, 0, cardMargin);
			viewHolder.cardLayout
					.setLayoutParams(params);
		}
		viewHolder.contentView.setText(cursor.getString(cursor
				.getColumnIndex("text")));
		viewHolder.bookmarkCount.setText(cursor.getString(cursor
				.getColumnIndex("collect")));
		viewHolder.commentCount.setText(cursor.getString(cursor
				.getColumnIndex("comment")));
		viewHolder.forwardCount.setText(cursor.getString(cursor
				.getColumnIndex("forward")));
		final String itemId;
		itemId = cursor.getString(cursor.getColumnIndex("itemid"));
		String imageName = cursor.getString(cursor.getColumnIndex("imagename"));
		String imagePath = GlobalVar.imageCachePath
				+ cursor.getString(cursor.getColumnIndex("imagename"));
		File imageFile = new File(imagePath);
		// is_gif and is_collected act as flags where only the value 1 counts as set.
		boolean isGif = (1 == cursor.getInt(cursor.getColumnIndex("is_gif")));
		if (1 == cursor.getInt(cursor.getColumnIndex("is_collected"))) {
			viewHolder.collectImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.collected));
		} else {
			viewHolder.collectImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.collect));
		}
		// Rows of type 3 show the cancel-collection label and hide the bookmark count; any other
		// type shows the collect label and the count.
		if (3 == cursor.getInt(cursor.getColumnIndex("type"))) {
			viewHolder.collectLabel.setText(R.string.cancleCollection);
			viewHolder.bookmarkCount.setVisibility(View.GONE);
		} else {
			viewHolder.collectLabel.setText(R.string.collect);
			viewHolder.bookmarkCount.setVisibility(View.VISIBLE);
		}
		// The percent column is read as text and parsed; a null or non-numeric value throws
		// NumberFormatException and aborts binding.
		int percent = Integer.valueOf(cursor.getString(cursor
				.getColumnIndex("percent")));		
		if (cursor.getInt(cursor.getColumnIndex("height")) == 0||cursor.getInt(cursor.getColumnIndex("width")) == 0) {
			viewHolder.imageFrame.setVisibility(View.GONE);
		} else {
			viewHolder.imageFrame.setVisibility(View.VISIBLE);
			int imageHeight;
				// The height keeps the source aspect ratio at screen width: a 1080 px screen and
				// an 800 x 600 image give 1080 * 600 / 800 = 810.
				imageHeight = ScreenUtil.SCREEN_WIDTH_PIXELS
						* cursor.getInt(cursor.getColumnIndex("height"))
						/ cursor.getInt(cursor.getColumnIndex("width"));
			
			viewHolder.mainImage.setLayoutParams(new LinearLayout.LayoutParams(
					ScreenUtil.SCREEN_WIDTH_PIXELS, imageHeight));
			// The pending list is created only once an image row is bound; text-only rows, whose
			// frame is hidden, never request downloads.
			if (this.pendingDownloads == null) {
				this.pendingDownloads = new ArrayList();
			}
		}
		
		//对图片本身的限定条件
		if(percent < 100){
			// Below 100 percent the row shows download progress and no play button. At 100 it
			// hides progress and shows play only for a GIF already on disk.
			viewHolder.gifProgress.setProgress(percent);
			viewHolder.progressLayout.setVisibility(View.VISIBLE);
			viewHolder.playButton.setVisibility(View.GONE);
		}else{
			viewHolder.progressLayout.setVisibility(View.GONE);
			if (isGif && imageFile.exists()&&imageFile.isFile()) {
				viewHolder.playButton.setVisibility(View.VISIBLE);
				} else {
				viewHolder.playButton.setVisibility(View.GONE);
			}
		}
		// A file on disk overrides the percent-based state: once it decodes, progress is hidden
		// and play follows is_gif even when percent is below 100. If decoding fails, the
		// placeholder is shown and play is hidden.
		if (imageFile.exists()&&imageFile.isFile()) {
			//存在图片的情况下
			Drawable imageDrawable = loadDrawable(imageName);
			if (null != imageDrawable) {
				viewHolder.mainImage.setImageDrawable(imageDrawable);
				viewHolder.progressLayout.setVisibility(View.GONE);
				if (isGif) {
					viewHolder.playButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.playButton.setVisibility(View.GONE);
				}
			} else {
				viewHolder.mainImage.setImageResource(R.drawable.title_line_bg);
				viewHolder.playButton.setVisibility(View.GONE);
			}			
		} else {
			//无图片的情况下
			viewHolder.mainImage.setImageResource(R.drawable.title_line_bg);
		}
		// Requests a download only for image rows whose file is missing and not already queued;
		// callback must be registered by now.
		if ((!imageFile.exists()||!imageFile.isFile())&&null != this.pendingDownloads&&!this.pendingDownloads.contains(itemId)
				&&View.VISIBLE == viewHolder.imageFrame.getVisibility()) {
			Log.w(this.infoTag, "Add a downloadimage of " + itemId);
			this.pendingDownloads.add(itemId);
			this.callback.requestImageDownload(itemId, "", imageName);
		}
		// Row values are copied into final locals so each listener below keeps this row's data,
		// even after the view is recycled for another row.
		final String url = cursor.getString(cursor.getColumnIndex("url"));
		final String text = cursor.getString(cursor.getColumnIndex("text"));
		final int width = cursor.getInt(cursor.getColumnIndex("width"));
		final int height = cursor.getInt(cursor.getColumnIndex("height"));
		final int duanziTupian = cursor.getInt(cursor.getColumnIndex("duanzi_tupian"));
		viewHolder.imageFrame.setTag(itemId);
		//设置点击事件
		viewHolder.forwardLayout.setOnClickListener(new ForwardClickListener(this,itemId, url, imageName, text, width, height));
		// Fresh listeners are attached on every bind, replacing those of any row the view showed
		// before, so a click always reports this row's values.
		viewHolder.commentLayout.setOnClickListener(new CommentClickListener(this,itemId, url, imageName, text, width, height));
		viewHolder.collectLayout.setOnClickListener(new CollectClickListener(this,itemId, url, imageName, text, duanziTupian));
		viewHolder.playButton.setOnClickListener(new ItemPlayClickListener(this,itemId, url, imageName, width, height));
	}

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
		// Inflating with attachToRoot false leaves adding the row to the list itself, while parent
		// still supplies the layout params.
		View rowView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.new_list_item, parent, false);
		// Each new row gets its own holder, filled once here so bindView never looks subviews up
		// again.
		viewHolder = new ViewHolder(this);
		this.viewHolder.writerName = (TextView) rowView
				.findViewById(R.id.writerName);
		this.viewHolder.passtime = (TextView) rowView
				.findViewById(R.id.passtime);
		this.viewHolder.contentView = ((TextView) rowView
				.findViewById(R.id.content));
		this.viewHolder.bookmarkCount = ((TextView) rowView
				.findViewById(R.id.bookmarkCount));
		this.viewHolder.forwardCount = ((TextView) rowView
				.findViewById(R.id.forwardCount));
		this.viewHolder.commentCount = ((TextView) rowView
				.findViewById(R.id.commentCount));
		//创建图片所在的framelayout
		this.viewHolder.imageFrame = (FrameLayout) rowView
				.findViewById(R.id.a_framlayout);
		this.viewHolder.imageLayout = ((LinearLayout) rowView
				.findViewById(R.id.img_layout));
		this.viewHolder.mainImage = ((ImageView) rowView
				.findViewById(R.id.main_img));
		this.viewHolder.playButton = ((Button) rowView
				.findViewById(R.id.play));
		this.viewHolder.progressLayout = ((LinearLayout) rowView
				.findViewById(R.id.progress_layout));
		this.viewHolder.gifProgress = ((ProgressBar) rowView
				.findViewById(R.id.gif_progress));
//底部layout信息
		this.viewHolder.bottomLayout = ((LinearLayout) rowView
				.findViewById(R.id.b_layout));
		this.viewHolder.collectLayout = ((LinearLayout) rowView
				.findViewById(R.id.collect_layout));
		this.viewHolder.collectImage = ((ImageView) rowView
				.findViewById(R.id.collect_img));
		this.viewHolder.collectLabel = ((TextView) rowView
				.findViewById(R.id.collect));
		this.viewHolder.forwardLayout = ((LinearLayout) rowView
				.findViewById(R.id.forward_layout));
		this.viewHolder.forwardImage = ((ImageView) rowView
				.findViewById(R.id.forward_img));
		this.viewHolder.commentLayout = ((LinearLayout) rowView
				.findViewById(R.id.comment_layout));
		this.viewHolder.commentImage = ((ImageView) rowView
				.findViewById(R.id.comment_img));
		this.viewHolder.cardLayout = ((LinearLayout) rowView
				.findViewById(R.id.rl_card));
		
		// bindView reads the holder back from this tag, so every row passed to bindView must have
		// come from newView.
		rowView.setTag(viewHolder);
		return rowView;
	}
}
