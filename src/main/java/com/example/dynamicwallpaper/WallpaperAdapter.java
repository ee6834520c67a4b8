/*
 * Grid adapter that builds one WallpaperItem per resource id and shows each as a bitmap scaled
 * down to about a quarter of the screen width. The adapter reuses recycled cells through a
 * ViewHolder stored in the view's tag. Decoding first reads only the image bounds, then decodes at
 * the computed sample size.
 */
package com.example.dynamicwallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.util.ScreenUtil;
import com.example.welcome.R;

import java.util.ArrayList;
import java.util.List;

class WallpaperAdapter extends BaseAdapter {

	private final String tag = "DeseWallpaperActivity";
	private final String logPrefix = tag + " INFO ";

	private LayoutInflater inflater;
	private List items;
	private Context context;

	public WallpaperAdapter(ArrayList names, ArrayList resIds, Context context) {
		super();
		this.items = new ArrayList();

		inflater = LayoutInflater.from(context);// 获取LayoutInflater
		this.context = context;
		// The loop runs over resIds, so names must have at least as many entries. Names must hold
		// Strings and resIds must hold Integers, or the casts throw.
		for (int i = 0; i < resIds.size(); i++) {
			items.add(new WallpaperItem((String) names.get(i), ((Integer) resIds
					.get(i)).intValue()));
		}

	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View convertView = view;
		ViewHolder viewHolder;

		// A new cell is inflated only when no recycled view is offered. A recycled view already
		// carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.wallpaperselection_title);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.wallpaperselection_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, only outWidth and outHeight are filled. With a 1080 px
			// screen and a 1920 px wide image, 1920 / 270 ≈ 7.1 and ceil gives a sample size of 8.
			options.inJustDecodeBounds = true;
			Bitmap boundsBitmap = BitmapFactory.decodeResource(
					this.context.getResources(),
					((WallpaperItem) this.items.get(position)).getResId(),
					options);
			// Scale the image down to about a quarter of the screen width.
			options.inSampleSize = ((int) Math
					.ceil(options.outWidth
							/ (ScreenUtil.SCREEN_WIDTH_PIXELS * 1.0D / 4.0D)));
			if (boundsBitmap != null)
				boundsBitmap.recycle();
			// Both Errors and Exceptions are swallowed, so a failed decode leaves the cell showing
			// whatever image it had before.
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeResource(
					this.context.getResources(),
					((WallpaperItem) this.items.get(position)).getResId(),
					options);
			viewHolder.image.setImageBitmap(bitmap);
		} catch (Error e) {
		} catch (Exception e) {
		}

		return convertView;
	}
}
