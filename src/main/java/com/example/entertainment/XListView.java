/*
 * Grows a header view when the list is pulled down at the top, and grows a footer's bottom margin
 * when it is pulled up at the bottom, with finger movement scaled down by OFFSET_RADIO.
 * onTouchEvent tracks raw Y between moves. On release it decides whether to start a refresh or a
 * load, then animates the header or footer back with a single Scroller. computeScroll applies that
 * Scroller to whichever view scrollBack names. The refresh and load flags stay set until the owner
 * calls stopRefresh or stopLoadMore.
 */
package com.example.entertainment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.welcome.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部下拉超过头部内容高度后松开即刷新，
 * 底部上拉超过 PULL_LOAD_MORE_DELTA 后松开（或点击底部）即加载更多，结束后弹回。
 */
public class XListView extends ListView {

	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	// 上拉超过50px松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 拉动距离与手指移动距离之比的倒数
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 marks "no previous position". It is set back on release, so the next gesture starts with
	 * a zero delta.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;
	private OnScrollListener scrollListener;
	private IXListViewListener listViewListener;

	private XListViewHeader headerView;
	View headerViewContent;
	private TextView headerTimeView;
	/**
	 * Compared with the header's visible height to decide on a refresh. Nothing in this class
	 * assigns it, and while it is 0 any open header counts as past the threshold.
	 */
	int headerViewHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private XListViewFooter footerView;
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean footerAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerView = new XListViewHeader(context);
		headerViewContent = headerView.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);
		footerView = new XListViewFooter(context);
		// 布局完成后才能得到头部内容的高度
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在头部之后
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears any load in progress, so the footer starts fresh in state 0.
			pullLoading = false;
			footerView.showContent();
			footerView.setState(0);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setState(0);
			// Because pullRefreshing is already false here, the reset collapses the header to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			// Only the footer state changes here; the margin was already animated back on release.
			footerView.setState(0);
		}
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
		super.setOnScrollListener(l);
	}

	private void invokeOnScrolling() {
		// Only a listener that is an OnXScrollListener gets onScrollView. It is called while the
		// header is pulled and on every animation frame.
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onScrollView(this);
		}
	}

	void startLoadMore() {
		// Repeated calls while a load runs do nothing, so onLoadMore fires once per load.
		if (pullLoading) {
			return;
		}
		pullLoading = true;
		footerView.setState(2);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		int height = (int) delta + headerView.getHeaderHeight();
		headerView.setVisibleHeight(height);
		// 刷新中不改变状态
		if (!pullRefreshing) {
			// The new height decides the state: with a threshold of 120, a header at 130 shows
			// state 1. The state is left alone while refreshing.
			headerView.setState(height > headerViewHeight ? 1 : 0);
		}
		// Keeps the list pinned to its top while the header grows.
		setSelection(0);
	}

	// 弹回：刷新中停在头部内容高度，否则收起
	private void resetHeaderHeight() {
		int height = headerView.getHeaderHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below the content height stays where it is; only an
		// overpull is brought back.
		if (pullRefreshing && height <= headerViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (pullRefreshing && height > headerViewHeight) {
			finalHeight = headerViewHeight;
		}
		scrollBack = SCROLL_BACK_HEADER;
		// Example: with a content height of 120, a refreshing header at 200 animates by -80 to 120
		// over 400 ms. When not refreshing, the header goes to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (!pullLoading) {
			// The footer shows state 1 once its margin passes 50, the same margin that starts a
			// load on release.
			footerView.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y keeps the delta steady while the header resizes. Dividing by 1.8 turns
			// 90 px of finger travel into 50 px of header or footer.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// An open header takes moves in both directions, so pushing up shrinks it before the
			// list scrolls. A closed header opens only on downward moves.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (headerView.getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部：下拉头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部：上拉底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any action other than down and move counts as a release, including up and cancel.
		default:
			lastY = -1;
			if (enablePullRefresh && getFirstVisiblePosition() == 0) {
				// A refresh starts only when the header was pulled past the content height and no
				// refresh is already running.
				if (!pullRefreshing && headerView.getHeaderHeight() > headerViewHeight) {
					pullRefreshing = true;
					headerView.setState(2);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (enablePullLoad && getLastVisiblePosition() == getCount() - 1) {
				if (footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event still reaches ListView, so ordinary scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// The header and footer share one Scroller. scrollBack, set by whichever reset ran
			// last, says whether its Y is a header height or a footer margin.
			if (scrollBack == SCROLL_BACK_HEADER) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}
}
