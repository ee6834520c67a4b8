/*
 * Draws a collapsible list header: an inner container, whose height the caller sets through
 * setVisibleHeight, holds an arrow, a hint text and a progress bar. setState moves among the
 * normal, ready and loading states. It flips the arrow up on entering ready and back down when
 * going from ready to normal. While loading, the progress bar replaces the arrow. The state field
 * records the last state, so a repeated call changes nothing.
 */
package com.example.entertainment;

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

public class XListViewHeader
  extends LinearLayout
{
  private LinearLayout container;
  private final int flipAngle = 180;
  private ImageView arrowView;
  private TextView hintView;
  private Animation rotateDownAnimation;
  private Animation rotateUpAnimation;
  private int state = 0;
  private ProgressBar progressBar;
  
  public XListViewHeader(Context context)
  {
    super(context);
    initView(context);
  }
  
  public XListViewHeader(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }
  
  private void initView(Context context)
  {
    // The container starts at height 0, so the header stays collapsed until setVisibleHeight gives
    // it room.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    this.container = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null));
    addView(this.container, layoutParams);
    // Bottom gravity keeps the container anchored to the header's bottom edge as its height
    // changes.
    setGravity(Gravity.BOTTOM);
    this.arrowView = ((ImageView)findViewById(R.id.xlistview_header_arrow));
    this.hintView = ((TextView)findViewById(R.id.xlistview_header_hint_textview));
    this.progressBar = ((ProgressBar)findViewById(R.id.xlistview_header_progressbar));
    // Both turns pivot on the arrow's own centre (relative to self, 0.5, 0.5) and last 180 ms.
    // Fill-after leaves the arrow at its final angle, so it stays flipped while the header waits
    // in the ready state.
    this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.rotateUpAnimation.setDuration(180L);
    this.rotateUpAnimation.setFillAfter(true);
    this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.rotateDownAnimation.setDuration(180L);
    this.rotateDownAnimation.setFillAfter(true);
  }
  
  public int getHeaderHeight()
  {
    // Returns the laid-out height, which is 0 before the first layout pass.
    return this.container.getHeight();
  }
  
  // 0: normal, 1: ready, 2: loading
  public void setState(int newState)
  {
    // Returning early on an unchanged state keeps the arrow from replaying its flip on every
    // repeated call.
    if (newState == this.state) {
      return;
    }
    if (newState == 2)
    {
      // Clearing the animation drops the angle kept by fill-after, so the arrow is upright when it
      // next shows.
      this.arrowView.clearAnimation();
      this.arrowView.setVisibility(View.INVISIBLE);
      this.progressBar.setVisibility(View.VISIBLE);
    }
    else
    {
      this.arrowView.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.INVISIBLE);
    }
    switch (newState)
    {
    case 0:
      // Example: going from 1 to 0 plays the down flip from -180 back to 0, while going from 2 to
      // 0 shows the arrow unturned, since loading already cleared its animation.
      if (this.state == 1) {
        this.arrowView.startAnimation(this.rotateDownAnimation);
      }
      if (this.state == 2) {
        this.arrowView.clearAnimation();
      }
      this.hintView.setText(R.string.xlistview_header_hint_normal);
      break;
    case 1:
      if (this.state != 1)
      {
        // Any leftover animation is cleared first, so the up flip always starts from angle 0.
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(this.rotateUpAnimation);
        this.hintView.setText(R.string.xlistview_header_hint_ready);
      }
      break;
    case 2:
      this.hintView.setText(R.string.xlistview_header_hint_loading);
      break;
    default:
      break;
    }
    this.state = newState;
  }
  
  public void setVisibleHeight(int height)
  {
    int i = height;
    // Negative heights are clamped to 0, so -15 becomes 0 and the container collapses.
    if (height < 0) {
      i = 0;
    }
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.container.getLayoutParams();
    layoutParams.height = i;
    this.container.setLayoutParams(layoutParams);
  }
}
