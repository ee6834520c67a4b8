/*
 * Shows the available wallpapers in a grid and asks for confirmation when one is tapped. Tapping
 * opens a dialog whose confirm button hands the tapped position to ApplyWallpaperListener. That
 * listener reads this activity's name list, id list and wallpaperType.
 */
package com.example.dynamicwallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.b.BackgroundImages;
import com.example.welcome.R;

import java.util.ArrayList;

public class DeseWallpaperActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private final String tag = "DeseWallpaperActivity";
	private final String logPrefix = tag + " INFO ";
	private BackgroundImages bgImagesRepository = new BackgroundImages();

	private GridView gridView;

	/**
	 * Field initializers run in textual order, so bgImagesRepository is already built when these
	 * lists are filled.
	 */
	ArrayList wallpaperNames = bgImagesRepository.getNames();
	ArrayList wallpaperResIds = bgImagesRepository.getIds();
	String wallpaperType = "dynamic";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wallpaperselection);

		gridView = (GridView) findViewById(R.id.wallpaper_gridview);
		WallpaperAdapter adapter = new WallpaperAdapter(wallpaperNames,
				wallpaperResIds, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		Intent intent = getIntent();

		// When the array is present, its first element must exist. An empty string there keeps the
		// default "dynamic" mode.
		String[] param = intent
				.getStringArrayExtra("com.example.dynamicwallpaper.DeseWallpaperActivity.MESSAGE");
		if (param != null) {
			if (!param[0].equals("")) {
				wallpaperType = param[0];
				Log.w(logPrefix, "wallpapertype is " + wallpaperType);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log.w(logPrefix, "onItemClick is " + position + " of " + id);

		AlertDialog.Builder ab = new AlertDialog.Builder(
				DeseWallpaperActivity.this);
		// 设置标题
		ab.setTitle("设置壁纸");
		// 设置提示信息
		ab.setMessage("是否确认设置壁纸");
		// 设置提示图标
		ab.setIcon(R.drawable.icon);
		// 设置按钮
		ab.setPositiveButton("确定", new ApplyWallpaperListener(this, position));

		ab.setNegativeButton("取消", new CancelClickListener(this));

		// 显示Dialog
		ab.show();

	}

}
