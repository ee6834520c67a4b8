/*
 * Holds the widget references of one inflated skin bag row; getView stores it as the row's tag and
 * reuses it when the row is recycled.
 */
package com.example.newduanzi;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder2 {
	final SkinBagAdapter owner;
	
	public ViewHolder2(SkinBagAdapter owner){
		this.owner=owner;
	}
	/** 标题*/
	public TextView titleView;
	public TextView forwardButton;
	/** 缩略图*/
	public ImageView imageView;
	/** 下载百分比*/
	public ProgressBar progressBar;
	/** 下载状态*/
	public TextView indicationView;
	public Button stateButton;
}
