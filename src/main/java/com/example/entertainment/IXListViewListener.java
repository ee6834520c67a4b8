/*
 * Two callbacks a list owner implements: onRefresh to reload its data and onLoadMore to extend it.
 */
package com.example.entertainment;

/**
 * 刷新数据接口
 */
public interface IXListViewListener {
	public abstract void onRefresh();

	public abstract void onLoadMore();
}
