// Stand-in for the SlidingMenu library's menu view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu):
// a small menu built in code, without the library's layouts or drag gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Laid over the activity's content: the behind view (the menu) on the left, leaving the behind
 * offset of the content uncovered, with the shadow at its right edge and the uncovered content
 * dimmed by the fade degree. The whole overlay is GONE while the content shows; a tap on the
 * uncovered content closes the menu. The secondary (right) menu is kept but only the LEFT menu is
 * shown.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final LinearLayout panel;
	private final FrameLayout menuFrame;
	private final View shadow;
	private View secondaryMenu;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		panel.setClickable(true);
		menuFrame = new FrameLayout(context);
		panel.addView(menuFrame, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		shadow = new View(context);
		panel.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showContent();
			}
		});
		setVisibility(GONE);
	}

	/** The menu view, in place of any before it. */
	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
	}

	/** Only the left menu is shown by this stand-in. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		shadow.requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) panel.getLayoutParams()).rightMargin = behindOffset;
		panel.requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	public void showMenu() {
		setVisibility(VISIBLE);
	}

	public void showContent() {
		setVisibility(GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
