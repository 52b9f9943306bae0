package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the PLA library's MultiColumnListView: header views on top, then the adapter's
 * items dealt in turn into two columns, all in one vertical scroll. The views are rebuilt whenever
 * the adapter reports a data change. Positions count the header views first, so with one header
 * the first item is position 1.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

    /** Hears every scroll, with the new vertical scroll offset. */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private static final int COLUMNS = 2;

    private final LinearLayout headers;
    private final LinearLayout row;
    private final LinearLayout[] columns = new LinearLayout[COLUMNS];
    private final List<View> itemViews = new ArrayList<View>();
    private ListAdapter adapter;
    private OnScrollListener onScrollListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        body.addView(headers, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row = new LinearLayout(context);
        for (int i = 0; i < COLUMNS; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        body.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View view) {
        headers.addView(view);
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** The largest position whose view starts above the bottom edge of the visible area. */
    public int getLastVisiblePosition() {
        int bottom = getScrollY() + getHeight();
        int headerCount = headers.getChildCount();
        int last = headerCount - 1;
        for (int i = 0; i < itemViews.size(); i++) {
            if (row.getTop() + itemViews.get(i).getTop() < bottom) {
                last = Math.max(last, headerCount + i);
            }
        }
        return last;
    }

    private void populate() {
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        itemViews.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            LinearLayout column = columns[i % COLUMNS];
            View view = adapter.getView(i, null, column);
            column.addView(view);
            itemViews.add(view);
            // An item view with its own click handler keeps it, as in a list view.
            if (!view.hasOnClickListeners()) {
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, headers.getChildCount() + index, adapter.getItemId(index));
                    }
                });
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}
