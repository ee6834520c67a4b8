package com.example.entertainment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.welcome.R;

public class XListViewFooter
  extends LinearLayout
{
  private Context context;
  private View contentView;
  private TextView hintView;
  private View progressBar;
  
  public XListViewFooter(Context context)
  {
    super(context);
    this.context = context;
    initView(context);
  }
  
  public XListViewFooter(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView(context);
  }
  
  private void initView(Context context)
  {
    // Inflating with a null parent drops the root's XML layout params, so width and height are set
    // again after addView (the width fills the parent, the height wraps the content).
    LinearLayout layout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
    addView(layout);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.contentView = layout.findViewById(R.id.xlistview_footer_content);
    this.progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
    this.hintView = ((TextView)layout.findViewById(R.id.xlistview_footer_hint_textview));
  }
  
  /**
   * The cast assumes the content view's params are LinearLayout.LayoutParams; setBottomMargin
   * relies on the same cast.
   */
  public int getBottomMargin()
  {
    return ((LinearLayout.LayoutParams)this.contentView.getLayoutParams()).bottomMargin;
  }
  
  /**
   * Height 0 collapses the content but keeps the footer attached; showContent puts back
   * wrap-content height.
   */
  public void hideContent()
  {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    layoutParams.height = 0;
    this.contentView.setLayoutParams(layoutParams);
  }
  
  /**
   * Negative margins are ignored and the previous margin stays.
   */
  public void setBottomMargin(int margin)
  {
    if (margin < 0) {
      return;
    }
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    layoutParams.bottomMargin = margin;
    this.contentView.setLayoutParams(layoutParams);
  }
  
  // 1: ready, 2: loading, otherwise normal
  public void setState(int state)
  {
    // Hidden views are INVISIBLE, so they keep their space and the footer height does not jump
    // between states.
    this.hintView.setVisibility(View.INVISIBLE);
    this.progressBar.setVisibility(View.INVISIBLE);
    this.hintView.setVisibility(View.INVISIBLE);
    if (state == 1)
    {
      this.hintView.setVisibility(View.VISIBLE);
      this.hintView.setText(R.string.xlistview_footer_hint_ready);
      return;
    }
    if (state == 2)
    {
      this.progressBar.setVisibility(View.VISIBLE);
      return;
    }
    this.hintView.setVisibility(View.VISIBLE);
    this.hintView.setText(R.string.xlistview_footer_hint_normal);
  }
  
  public void showContent()
  {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    this.contentView.setLayoutParams(layoutParams);
  }
}
