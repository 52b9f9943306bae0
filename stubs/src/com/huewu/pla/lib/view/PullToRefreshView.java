package com.huewu.pla.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the pull-to-refresh container kept in the PLA package. It wraps one scrolling
 * view (a list, a grid or a MultiColumnListView). Pulling down while that view is at its top shows
 * a header bar, pulling up at its bottom shows a footer bar; released past the bar's height, the
 * matching listener is told to refresh, and the caller closes the bar with
 * {@link #onHeaderRefreshComplete()} / {@link #onFooterRefreshComplete()}.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final String HEADER_PULL = "下拉刷新";
    private static final String HEADER_RELEASE = "松开刷新";
    private static final String FOOTER_PULL = "上拉加载更多";
    private static final String FOOTER_RELEASE = "松开加载更多";

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar(context, HEADER_PULL);
        footer = bar(context, FOOTER_PULL);
        // The header sits just above the top edge and is shown by scrolling this view down.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        lp.topMargin = -barHeight;
        addView(header, lp);
    }

    private static TextView bar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setText(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After the wrapped view, so it sits just below the bottom edge.
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        header.setText(HEADER_PULL);
        endRefresh();
    }

    public void onFooterRefreshComplete() {
        footer.setText(FOOTER_PULL);
        endRefresh();
    }

    private void endRefresh() {
        refreshing = false;
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            View content = getChildAt(1);
            if (dy > touchSlop && headerListener != null && !content.canScrollVertically(-1)) {
                return true;
            }
            if (dy < -touchSlop && footerListener != null && !content.canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int pull = (int) ((event.getY() - downY) / 2);
                if ((pull > 0 && headerListener == null) || (pull < 0 && footerListener == null)) {
                    pull = 0;
                }
                scrollTo(0, -pull);
                header.setText(pull >= barHeight ? HEADER_RELEASE : HEADER_PULL);
                footer.setText(-pull >= barHeight ? FOOTER_RELEASE : FOOTER_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollY() <= -barHeight) {
                    refreshing = true;
                    scrollTo(0, -barHeight);
                    header.setText("正在刷新...");
                    headerListener.onHeaderRefresh(this);
                } else if (getScrollY() >= barHeight) {
                    refreshing = true;
                    scrollTo(0, barHeight);
                    footer.setText("正在加载...");
                    footerListener.onFooterRefresh(this);
                } else {
                    scrollTo(0, 0);
                }
                return true;
        }
        return false;
    }
}
