package com.solvovex.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling child (list, grid or scroll view). Dragging down while the
 * child is at its top shows a header; dragging up while it is at its bottom shows a footer. If
 * the drag passes the header's (footer's) height, releasing it starts a refresh: the view stays
 * open and the header (footer) listener is called once. onHeaderRefreshComplete /
 * onFooterRefreshComplete close it again. The child should fill this layout's height
 * (match_parent), so that the footer starts just below the visible area.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;

	private final TextView headerView;
	private final TextView footerView;
	private final int barHeight;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/** Which end is being dragged. */
	private int pull = PULL_NONE;
	/** Which end is refreshing, until its Complete method is called. */
	private int refreshing = PULL_NONE;
	private float downY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 60);
	}

	/** barDp: the height of the header and footer, which is also how far a pull must go to refresh. */
	protected PullToRefreshView(Context context, AttributeSet attrs, int barDp) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (barDp * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = makeBar(context);
		footerView = makeBar(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.topMargin = -barHeight;
		addView(headerView, lp);
	}

	private static TextView makeBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(0xff888888);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Closes the header after a refresh. */
	public void onHeaderRefreshComplete() {
		if (refreshing == PULL_HEADER) {
			refreshing = PULL_NONE;
			scrollTo(0, 0);
		}
	}

	/** Closes the footer after loading more. */
	public void onFooterRefreshComplete() {
		if (refreshing == PULL_FOOTER) {
			refreshing = PULL_NONE;
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			startPull(ev.getY() - downY);
			break;
		}
		return pull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (pull == PULL_NONE) {
				startPull(dy);
			}
			if (pull == PULL_HEADER) {
				int distance = (int) Math.max(0, dy / 2);
				scrollTo(0, -distance);
				headerView.setText(distance >= barHeight ? "松开刷新" : "下拉刷新");
			} else if (pull == PULL_FOOTER) {
				int distance = (int) Math.max(0, -dy / 2);
				scrollTo(0, distance);
				footerView.setText(distance >= barHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
			release(true);
			return true;
		case MotionEvent.ACTION_CANCEL:
			release(false);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Starts dragging an end if the move dy goes past the touch slop towards a free end. */
	private void startPull(float dy) {
		View content = getContent();
		if (refreshing != PULL_NONE || content == null) {
			return;
		}
		if (dy > touchSlop && headerListener != null && isAtTop(content)) {
			pull = PULL_HEADER;
			downY += touchSlop;
		} else if (dy < -touchSlop && footerListener != null && isAtBottom(content)) {
			pull = PULL_FOOTER;
			downY -= touchSlop;
		}
	}

	private void release(boolean allowRefresh) {
		int distance = Math.abs(getScrollY());
		int ended = pull;
		pull = PULL_NONE;
		if (allowRefresh && distance >= barHeight && ended == PULL_HEADER) {
			refreshing = PULL_HEADER;
			scrollTo(0, -barHeight);
			headerView.setText("正在刷新…");
			headerListener.onHeaderRefresh(this);
		} else if (allowRefresh && distance >= barHeight && ended == PULL_FOOTER) {
			refreshing = PULL_FOOTER;
			scrollTo(0, barHeight);
			footerView.setText("正在加载…");
			footerListener.onFooterRefresh(this);
		} else if (refreshing == PULL_NONE) {
			scrollTo(0, 0);
		}
	}

	/** The scrolling child: the first child that is neither header nor footer. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}

	private static boolean isAtTop(View content) {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return !content.canScrollVertically(-1);
	}

	private static boolean isAtBottom(View content) {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			int count = list.getChildCount();
			return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		return !content.canScrollVertically(1);
	}
}
