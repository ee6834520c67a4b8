/*
 * Builds the pull-down header from the xlistview_header layout and drives its look from a
 * three-value state held in state: 0 normal, 1 ready, 2 loading. setState swaps arrow and progress
 * bar, turns the arrow between down and up, and picks the hint. setVisibleHeight sizes the
 * inflated container, which starts at height 0, so the header shows nothing until it is given
 * height.
 */
package com.example.newXview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.welcome.R;

/**
 * 自定义下拉刷新的view
 * 
 */
public class XListViewHeader extends LinearLayout
{
	private LinearLayout container;
	//隐藏view的初始状态（0:普通, 1:准备, 2:加载中）
	private int state = 0;
	//箭头
	private ImageView arrowView;
	//上次加载的时间
	private TextView timeView;
	private TextView lastTimeView;
	//进度条
	private ProgressBar progressBar;
	//提醒
	private TextView hintView;
	//向上动画
	private Animation rotateUpAnimation;
	//向下动画
	private Animation rotateDownAnimation;
	//动画执行时间
	private final int animationDuration = 180;
	//时间显示模式，1时显示时间
	private int timeMode;

	public XListViewHeader(Context context)
	{
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context)
	{
		//给view设置大小
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container,lp);
		//设置底对齐
		setGravity(Gravity.BOTTOM);
		//赋值view
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		lastTimeView = (TextView) findViewById(R.id.xlistview_header_lasttime);
		timeView = (TextView) findViewById(R.id.xlistview_header_time);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		//设置向上动画
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		// Both rotations pivot on the arrow's centre and last 180 ms. Fill-after keeps the arrow
		// at its end angle, so after the up animation it stays at -180 degrees until the down
		// animation returns it to 0.
		rotateUpAnimation.setDuration(animationDuration);
		rotateUpAnimation.setFillAfter(true);
		//设置向下动画
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateDownAnimation.setDuration(animationDuration);
		rotateDownAnimation.setFillAfter(true);
		
	}
	//设置view的状态
	public void setState(int status)
	{
		// Calling with the current state does nothing, so repeated calls do not restart the arrow
		// animation or reset the hint.
		if(status == state)
		{
			return;
		}
		if(status == 2)
		{
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		// With timeMode 1 the last-refresh time rows are shown and state 0 uses the normal hint.
		// Any other value hides them, and state 0 uses the other hint.
		if(1 == timeMode)
		{
			timeView.setVisibility(View.VISIBLE); // 显示时间
			lastTimeView.setVisibility(View.VISIBLE);
		}
		else
		{
			timeView.setVisibility(View.GONE); // 隐藏时间
			lastTimeView.setVisibility(View.GONE);
		}
		switch (status)
		{
			case 0:
			{
				// Returning to 0 from ready animates the arrow back down. From loading it is only
				// cleared, since state 2 had already cleared and hidden it and the branch above
				// has just made it visible again.
				if(state == 1)
				{
					arrowView.startAnimation(rotateDownAnimation);
				}
				if(state == 2)
				{
					arrowView.clearAnimation();
				}
				if(timeMode == 1)
				{
					hintView.setText(R.string.xlistview_header_hint_normal);
				}
				else
				{
					hintView.setText(R.string.xlistview_header_hint_prepage);
				}
				break;
			}
			case 1:	
			{
				if(state != 1)
				{
					arrowView.clearAnimation();
					arrowView.startAnimation(rotateUpAnimation);
					hintView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			}
			case 2:	
			{
				hintView.setText(R.string.xlistview_header_hint_loading);
				break;
			}
		}
		state = status;
	}
	//设置view的高度
	public void setVisibleHeight(int height)
	{
		// Negative heights are clamped to 0, so -40 collapses the header rather than being
		// ignored.
		if(height < 0)
		{
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	//获取view的高度
	public int getContainerHeight()
	{
		// Gives the container's laid-out height, which catches up with a setVisibleHeight call
		// only after the next layout pass.
		return container.getHeight();
	}
}
