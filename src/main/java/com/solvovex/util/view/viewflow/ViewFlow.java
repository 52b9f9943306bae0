package com.solvovex.util.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal pager over an adapter's views, one page per screen width. Only the current page
 * and its two neighbours exist as child views; page p sits at x = p * width and the view scrolls
 * to the current one. A sideways drag of more than a quarter width moves one page; the auto-flow
 * timer moves to the next page every time span. The adapter may be very long (a repeating
 * carousel): setSideBuffer gives the number of distinct pages it repeats, which is the number
 * of dots a {@link FlowIndicator} shows.
 */
public class ViewFlow extends ViewGroup {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private static final int SNAP_DURATION = 400;

	private Adapter adapter;
	private int current;
	private int sideBuffer;
	private FlowIndicator indicator;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private ViewGroup viewGroup;
	/** Child views by adapter position. */
	private final SparseArray<View> views = new SparseArray<View>();
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private float downY;
	private int downScrollX;
	private boolean dragging;

	private final Runnable flowNext = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 0) {
				snapTo(current + 1 < adapter.getCount() ? current + 1 : 0);
			}
			postDelayed(this, timeSpan);
		}
	};

	/** Moves the scroll position one animation frame along the running snap. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Shows the adapter's views from position 0. */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		current = 0;
		removeAllViewsInLayout();
		views.clear();
		fillViews();
		notifySwitched();
	}

	/** Number of distinct pages the adapter repeats (the indicator's dot count). */
	public void setSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		flowIndicator.setViewFlow(this);
		notifySwitched();
	}

	/** Delay between two automatic page moves, in ms. */
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/** Jumps to the page at position without animation. */
	public void setSelection(int position) {
		current = Math.max(0, Math.min(position, adapter.getCount() - 1));
		scroller.abortAnimation();
		fillViews();
		scrollTo(current * getWidth(), 0);
		notifySwitched();
	}

	/** Moves to the next page every time span (after the last page comes the first). */
	public void startAutoFlowTimer() {
		autoFlow = true;
		removeCallbacks(flowNext);
		postDelayed(flowNext, timeSpan);
	}

	/** Scrolling parent (e.g. a list) kept from taking over sideways drags. */
	public void setViewGroup(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	/** Dots an indicator should draw: the side buffer, at most the adapter's count. */
	int getViewsCount() {
		int count = adapter == null ? 0 : adapter.getCount();
		return sideBuffer > 0 ? Math.min(sideBuffer, count) : count;
	}

	/** Keeps child views for the current page and its neighbours only. */
	private void fillViews() {
		int first = Math.max(0, current - 1);
		int last = Math.min(adapter.getCount() - 1, current + 1);
		for (int i = views.size() - 1; i >= 0; i--) {
			int p = views.keyAt(i);
			if (p < first || p > last) {
				removeViewInLayout(views.valueAt(i));
				views.removeAt(i);
			}
		}
		for (int p = first; p <= last; p++) {
			if (views.get(p) == null) {
				View child = adapter.getView(p, null, this);
				views.put(p, child);
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void notifySwitched() {
		if (indicator != null && adapter != null && adapter.getCount() > 0) {
			indicator.onSwitched(views.get(current), current);
		}
	}

	/** Makes position the current page and scrolls there. */
	private void snapTo(int position) {
		if (position != current) {
			current = position;
			fillViews();
			notifySwitched();
		}
		scroller.startScroll(getScrollX(), 0, current * getWidth() - getScrollX(), 0, SNAP_DURATION);
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}


	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.MATCH_PARENT);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		for (int i = 0; i < views.size(); i++) {
			int left = views.keyAt(i) * w;
			views.valueAt(i).layout(left, 0, left + w, h);
		}
		if (!dragging && scroller.isFinished()) {
			scrollTo(current * w, 0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(flowNext);
		removeCallbacks(scrollStep);
		scroller.abortAnimation();
		scrollTo(current * getWidth(), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchUp(0);
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			if (dragging) {
				int w = getWidth();
				int min = Math.max(0, current - 1) * w;
				int max = Math.min(adapter.getCount() - 1, current + 1) * w;
				int x = (int) (downScrollX - (ev.getX() - downX));
				scrollTo(Math.max(min, Math.min(max, x)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			touchUp(dragging ? ev.getX() - downX : 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			touchUp(0);
			break;
		}
		return true;
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		dragging = false;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			scrollTo(scroller.getFinalX(), 0);
		}
		downScrollX = getScrollX();
		removeCallbacks(flowNext);
	}

	private void checkDragStart(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			ViewGroup parent = viewGroup != null ? viewGroup : (ViewGroup) getParent();
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/** Ends a gesture that moved dx px sideways: a quarter width or more turns the page. */
	private void touchUp(float dx) {
		if (dragging) {
			dragging = false;
			int w = getWidth();
			if (dx < -w / 4f && current + 1 < adapter.getCount()) {
				snapTo(current + 1);
			} else if (dx > w / 4f && current > 0) {
				snapTo(current - 1);
			} else {
				snapTo(current);
			}
		}
		if (autoFlow) {
			removeCallbacks(flowNext);
			postDelayed(flowNext, timeSpan);
		}
	}
}
