package com.huewu.pla.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Replacement for the pull-to-refresh container kept in the PLA package: the project's own
 * {@link com.solvovex.util.view.PullToRefreshView} with a 50dp bar, taking this package's listener
 * types, which are told about this view.
 */
public class PullToRefreshView extends com.solvovex.util.view.PullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs, 50);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        setOnHeaderRefreshListener(listener == null ? null
                : (com.solvovex.util.view.PullToRefreshView.OnHeaderRefreshListener) view -> listener.onHeaderRefresh(this));
    }

    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        setOnFooterRefreshListener(listener == null ? null
                : (com.solvovex.util.view.PullToRefreshView.OnFooterRefreshListener) view -> listener.onFooterRefresh(this));
    }
}
