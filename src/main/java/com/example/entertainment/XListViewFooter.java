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
  
  public XListViewFooter(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    initView(paramContext);
  }
  
  public XListViewFooter(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    initView(paramContext);
  }
  
  private void initView(Context paramContext)
  {
    // Inflating with a null parent drops the root's XML layout params, so width and height are set
    // again after addView (-1 fills the width, -2 wraps the content).
    LinearLayout layout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
    addView(layout);
    layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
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
   * wrap-content height (-2).
   */
  public void hideContent()
  {
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    localLayoutParams.height = 0;
    this.contentView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Negative margins are ignored and the previous margin stays.
   */
  public void setBottomMargin(int paramInt)
  {
    if (paramInt < 0) {
      return;
    }
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    localLayoutParams.bottomMargin = paramInt;
    this.contentView.setLayoutParams(localLayoutParams);
  }
  
  // 1: ready, 2: loading, otherwise normal
  public void setState(int paramInt)
  {
    // 4 is INVISIBLE, so hidden views keep their space and the footer height does not jump between
    // states.
    this.hintView.setVisibility(4);
    this.progressBar.setVisibility(4);
    this.hintView.setVisibility(4);
    if (paramInt == 1)
    {
      this.hintView.setVisibility(0);
      this.hintView.setText(R.string.xlistview_footer_hint_ready);
      return;
    }
    if (paramInt == 2)
    {
      this.progressBar.setVisibility(0);
      return;
    }
    this.hintView.setVisibility(0);
    this.hintView.setText(R.string.xlistview_footer_hint_normal);
  }
  
  public void showContent()
  {
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    localLayoutParams.height = -2;
    this.contentView.setLayoutParams(localLayoutParams);
  }
}
