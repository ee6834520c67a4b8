/*
 * Stacks its children as full-size pages and turns to the next page when the user drags upward at
 * the bottom of the current one. onInterceptTouchEvent starts a drag only when startDrag agrees.
 * onTouchEvent then moves the scroll offset with the finger. On release, a Scroller animates the
 * offset back to zero while mScreenIndex and the callback report the page change.
 */
package com.example.entertainment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下翻页的视图（详情页：第0页网页，第1页评论）。各页与视图同大、叠放在一起，显示哪一页由持有者设置可见性。
 * 当前页可见且已滚到底时向上拖动，页面跟手上移，松开后弹回；拉过四分之一屏或快速上滑即翻到下一页，
 * 通过回调报告新的页号。回到上一页由页面自己完成（评论列表下拉），持有者直接写 mScreenIndex。
 */
public class VerticalSlidingView extends ViewGroup {

	/**
	 * Upward fling speed, in pixels per second, that turns the page whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 600;

	public int mScreenIndex = 0;
	private ResultCallback callback;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float downY;
	private float lastY;
	private boolean dragging = false;

	public VerticalSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlidingCallBack(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is measured to exactly the view's own size.
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child gets the same rectangle at the origin, so the pages overlap and only
			// their visibility decides which one shows.
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame applies the Scroller's current Y until the snap-back animation ends.
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	// 当前页可见、已不能再向下滚动且还有下一页，并且手指上移超过 touchSlop
	private boolean startDrag(float y) {
		View page = getChildAt(mScreenIndex);
		if (downY - y > touchSlop && mScreenIndex < getChildCount() - 1
				&& page != null && page.getVisibility() == View.VISIBLE
				&& !page.canScrollVertically(1)) {
			dragging = true;
			// lastY is reset here so the first drag step starts from this point instead of jumping
			// by the slop distance. For example, with a down at 500 and a slop of 16, a move to
			// 480 starts the drag and later moves count from 480.
			lastY = y;
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDrag(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true once dragging takes the rest of the gesture away from the child page.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && !startDrag(y)) {
				break;
			}
			// A finger moving up makes lastY - y positive, so a move from 480 to 470 adds 10 to
			// the scroll. The result is kept between 0 and one view height.
			int scrollY = getScrollY() + (int) (lastY - y);
			scrollTo(0, Math.max(0, Math.min(scrollY, getHeight())));
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				velocityTracker.computeCurrentVelocity(1000);
				// Velocity is in pixels per second and negative when moving upward. With a height
				// of 1600, a scroll past 400 or an upward flick faster than 600 turns the page.
				boolean next = velocityTracker.getYVelocity() < -SNAP_VELOCITY
						|| getScrollY() > getHeight() / 4;
				// 弹回原位
				scroller.startScroll(0, getScrollY(), 0, -getScrollY(), getScrollY() + 100);
				// The animation above lasts scrollY + 100 ms, so 300 px takes 400 ms, and
				// computeScroll applies it frame by frame.
				invalidate();
				// The offset always returns to 0, even when the page turns; the holder shows the
				// new page through the callback. startDrag allows a drag only below the last page,
				// so the index never passes the last child.
				if (next) {
					mScreenIndex++;
					if (callback != null) {
						callback.onResult(mScreenIndex);
					}
				}
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		// Always returns true so this view keeps receiving the gesture's later events.
		return true;
	}
}
