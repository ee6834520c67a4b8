/*
 * Fixed pair of a drawer entry's title and icon resource id, set once in the constructor and
 * exposed through getters only.
 */
package com.example.entertainment;

/**
 * 侧滑菜单的一项：标题和图标资源id
 */
public class NavDrawerItem {
	private String title;
	private int iconRes;

	public NavDrawerItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}
}
