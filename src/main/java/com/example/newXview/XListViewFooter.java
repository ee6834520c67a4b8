/*
 * Builds a list footer from the xlistview_footer layout. The owner can switch its hint and
 * progress display, collapse or restore it, and push its content up by a bottom margin. Every one
 * of these calls reads and writes the layout params of the inner content view. That view's parent
 * in the layout must therefore be a LinearLayout for the casts to hold.
 */
package com.example.newXview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.welcome.R;

/**
 * 自定义footer
 * 
 */
public class XListViewFooter extends LinearLayout
{
	private Context context;
	//view
	private View contentView;
	private View progressBar;
	//提醒
	private TextView hintView;

	public XListViewFooter(Context context)
	{
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this, and the inflated root is cast to LinearLayout, so it must be
	 * one.
	 */
	private void initView(Context context)
	{
		this.context = context;
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(footerView);
		footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		//接下来赋值
		contentView = footerView.findViewById(R.id.xlistview_footer_content);
		progressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	//设置view的状态：1为准备加载，2为加载中，其他为普通
	public void setState(int state)
	{
		// Every call first hides the hint and the progress bar, so exactly one of them is visible
		// afterwards: 1 shows the ready hint, 2 shows only the progress bar, and any other value,
		// such as 0, shows the normal hint.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if(state == 1)
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		}
		else if(state == 2)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	//获得view的底部间距
	public int getBottomMargin()
	{
		LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
		return layoutParams.bottomMargin;
	}
	
	//设置view的底部间距
	public void setBottomMargin(int height)
	{
		// Negative heights are ignored and the old margin stays, e.g. setBottomMargin(-5) after
		// setBottomMargin(20) leaves 20.
		if(height < 0)
		{
			return;
		}
		else
		{
			LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
			layoutParams.bottomMargin = height;
			contentView.setLayoutParams(layoutParams);
		}
	}
	
	//高度设为0
	public void hide()
	{
		LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
		layoutParams.height = 0;
		contentView.setLayoutParams(layoutParams);
	}
	//高度恢复为自适应
	public void show()
	{
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
