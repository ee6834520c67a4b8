// Stand-in for the SlidingMenu library's activity on ActionBarSherlock
// (com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * setBehindContentView gives the menu its view; after onCreate the menu is laid over the content
 * (android.R.id.content). Views of the menu are found by findViewById from onCreate on, so
 * fragments can be put into them. Back closes an open menu.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean hasBehind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		attachMenu();
	}

	private void attachMenu() {
		ViewGroup content = (ViewGroup) super.findViewById(android.R.id.content);
		// Without a behind view the menu is just not attached here. The library's activity throws
		// IllegalStateException instead.
		if (hasBehind && content != null && slidingMenu.getParent() == null) {
			content.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setBehindContentView(int layoutRes) {
		setBehindContentView(LayoutInflater.from(this).inflate(layoutRes, null));
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
		hasBehind = true;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		if (view == null && slidingMenu != null) {
			view = slidingMenu.findViewById(id);
		}
		return view;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
