package com.example.newXview;

/**
 * 接口：供给点击activity实现，是该接口由XListView在加载时使用
 *
 */
public interface XListViewListener
{
	//刷新
	public void onRefresh();
	//加载更多
	public void onLoadMore();
}
