/*
 * Pull-to-refresh and pull-to-load list that registers itself as its own scroll listener. It does
 * this to learn the total item count, and it forwards scroll events to any listener the owner
 * sets. Touch moves resize the header or the footer. A release past the threshold starts a refresh
 * or a load, and one Scroller animates the header or footer back. The owner ends each operation
 * with stopRefresh or stopLoadMore. A listener that is a ScrollFooterListener is also told
 * whenever the footer margin changes.
 */
package com.example.newXview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.welcome.R;

/**
 * 下拉刷新、上拉加载更多的ListView：头部XListViewHeader，底部XListViewFooter
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
	//回弹的对象：0头部，1底部
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	//回弹时间
	private static final int SCROLL_DURATION = 400;
	//上拉超过这个距离松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	//拉动的阻尼
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means "no previous position". It is seeded from the first event and reset on release.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;
	private OnScrollListener scrollListener;
	private XListViewListener listViewListener;
	//列表项总数，包括头部和底部
	private int totalItemCount;

	//头部
	private XListViewHeader header;
	//头部内容，LayoutHeightListener取它的高度
	View headerView;
	/**
	 * Threshold for starting a refresh. Nothing in this class assigns it, so it stays 0 until set
	 * from elsewhere in the package.
	 */
	int headerHeight;
	private TextView timeView;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;

	//底部
	private XListViewFooter footer;
	private boolean enablePullLoad;
	private boolean loadingMore = false;
	private boolean footerAdded = false;

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registering this view with the parent keeps totalItemCount current through onScroll. The
		// overridden setOnScrollListener below never replaces this registration.
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		headerView = header.findViewById(R.id.xlistview_header_content);
		timeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		footer = new XListViewFooter(context);

		//布局完成后取头部高度
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		//底部只加一次，保证在最后一项
		if (!footerAdded)
		{
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable)
	{
		enablePullRefresh = enable;
		headerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable)
	{
		enablePullLoad = enable;
		if (enable)
		{
			// Enabling clears a load that was in progress, so the footer starts in state 0.
			loadingMore = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new FooterClickListener(this));
		}
		else
		{
			footer.hide();
			footer.setOnClickListener(null);
		}
	}

	public void setXListViewListener(XListViewListener listener)
	{
		listViewListener = listener;
	}

	public boolean isRefreshing()
	{
		return refreshing;
	}

	public boolean isLoadingMore()
	{
		return loadingMore;
	}

	//刷新结束，头部收回
	public void stopRefresh()
	{
		if (refreshing)
		{
			refreshing = false;
			header.setState(0);
			// refreshing is cleared first, so the reset collapses the header to 0 instead of
			// stopping at headerHeight.
			resetHeaderHeight();
		}
	}

	//加载更多结束
	public void stopLoadMore()
	{
		if (loadingMore)
		{
			loadingMore = false;
			footer.setState(0);
		}
	}

	//设置头部的刷新时间
	public void setRefreshTime(String time)
	{
		timeView.setText(time);
	}

	private void startRefresh()
	{
		refreshing = true;
		header.setState(2);
		if (listViewListener != null)
		{
			listViewListener.onRefresh();
		}
	}

	void startLoadMore()
	{
		// Repeat calls while a load runs are ignored, so onLoadMore fires once per load.
		if (loadingMore)
		{
			return;
		}
		loadingMore = true;
		footer.setState(2);
		if (listViewListener != null)
		{
			listViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta)
	{
		header.setVisibleHeight((int) delta + header.getContainerHeight());
		if (!refreshing)
		{
			// The state reads the height back from the header after setting it: with a
			// headerHeight of 120, a header at 130 shows state 1.
			header.setState(header.getContainerHeight() > headerHeight ? 1 : 0);
		}
		// Keeps the list at its top while the header grows.
		setSelection(0);
	}

	//头部回弹：刷新中停在头部高度，否则收起
	private void resetHeaderHeight()
	{
		int height = header.getContainerHeight();
		if (height == 0)
		{
			return;
		}
		if (refreshing && height <= headerHeight)
		{
			return;
		}
		// Example: with a headerHeight of 120, a refreshing header at 200 animates by -80 to 120
		// in 400 ms. When not refreshing, the header animates to 0.
		int finalHeight = refreshing ? headerHeight : 0;
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta)
	{
		int height = footer.getBottomMargin() + (int) delta;
		if (!loadingMore)
		{
			footer.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
		}
		footer.setBottomMargin(height);
		// Margin changes reach the owner's listener only when it is a ScrollFooterListener.
		if (scrollListener instanceof ScrollFooterListener)
		{
			((ScrollFooterListener) scrollListener).onFooterVisible(footer);
		}
	}

	private void resetFooterHeight()
	{
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0)
		{
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (lastY == -1)
		{
			lastY = ev.getRawY();
		}
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw Y keeps the delta steady while the header resizes. Dividing by 1.8 turns 90
				// px of finger travel into 50 px of header or footer.
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// An open header takes moves in both directions, so pushing up shrinks it before
				// the list scrolls.
				if (enablePullRefresh && getFirstVisiblePosition() == 0
						&& (header.getContainerHeight() > 0 || deltaY > 0))
				{
					//顶部下拉
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
				else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
						&& (footer.getBottomMargin() > 0 || deltaY < 0))
				{
					//底部上拉
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			// Every action besides down and move counts as a release, including up and cancel.
			default:
				//松开
				lastY = -1;
				// The header is reset at the top even when pull refresh is off; only starting a
				// refresh checks the enable flag.
				if (getFirstVisiblePosition() == 0)
				{
					if (enablePullRefresh && !refreshing && header.getContainerHeight() > headerHeight)
					{
						startRefresh();
					}
					resetHeaderHeight();
				}
				// totalItemCount comes from onScroll and is 0 until the first callback arrives.
				if (getLastVisiblePosition() == totalItemCount - 1)
				{
					if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA)
					{
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// Passing the event on keeps ordinary list scrolling and clicks working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			// One Scroller serves both views, and scrollBack says whether its Y is a header height
			// or a footer margin.
			if (scrollBack == SCROLLBACK_HEADER)
			{
				header.setVisibleHeight(scroller.getCurrY());
			}
			else
			{
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener)
	{
		// The listener is only stored here. The parent keeps this view as its listener, and this
		// view forwards both callbacks.
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Saved for the last-item checks in onTouchEvent before the event is forwarded.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
