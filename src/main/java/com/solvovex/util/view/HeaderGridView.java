package com.solvovex.util.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView whose header views scroll with the items, each header taking a whole row. The grid's
 * adapter is wrapped: every header row holds the header cell (as wide as the grid) followed by
 * invisible cells of the header's height, then the caller's items follow.
 */
public class HeaderGridView extends GridView {

	/** Reports the grid's vertical scroll position (in px from the top) whenever it scrolls. */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private final List<HeaderCell> headers = new ArrayList<HeaderCell>();
	private HeaderAdapter wrapper;
	/** Columns last requested; set from inside GridView's constructor too, so no initialiser. */
	private int requestedColumns;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		HeaderCell cell = new HeaderCell(getContext());
		cell.addView(view);
		headers.add(cell);
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (wrapper != null) {
			wrapper.release();
		}
		wrapper = new HeaderAdapter(adapter);
		super.setAdapter(wrapper);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		requestedColumns = numColumns;
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	public void setOnScrollListener(final OnScrollListener listener) {
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listener.onScroll(computeScrollY());
			}
		});
	}

	/** Scroll offset from the top; rows above the first visible one count with the first one's height. */
	private int computeScrollY() {
		if (getChildCount() == 0) {
			return 0;
		}
		View first = getChildAt(0);
		int row = getFirstVisiblePosition() / columns();
		int y = -first.getTop();
		for (int r = 0; r < row; r++) {
			y += (r < headers.size() ? headers.get(r).getHeight() : first.getHeight()) + getVerticalSpacing();
		}
		return y;
	}

	private int columns() {
		return requestedColumns > 0 ? requestedColumns : Math.max(1, getNumColumns());
	}

	/** Holder of one header view; it measures itself as wide as the grid's content area. */
	private class HeaderCell extends FrameLayout {

		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Empty cell that fills the rest of a header row, as tall as its header. */
	private static class Filler extends View {
		private final View header;

		Filler(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/** The caller's adapter behind the header rows. */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			if (adapter != null) {
				adapter.registerDataSetObserver(observer);
			}
		}

		void release() {
			if (adapter != null) {
				adapter.unregisterDataSetObserver(observer);
			}
		}

		private int headerCells() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + (adapter == null ? 0 : adapter.getCount());
		}

		@Override
		public Object getItem(int position) {
			int p = position - headerCells();
			return p < 0 ? null : adapter.getItem(p);
		}

		@Override
		public long getItemId(int position) {
			int p = position - headerCells();
			return p < 0 ? -1 : adapter.getItemId(p);
		}

		@Override
		public boolean hasStableIds() {
			return adapter != null && adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = position - headerCells();
			// Header and filler cells are never recycled into item cells.
			return p < 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(p);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = position - headerCells();
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = position - headerCells();
			if (p >= 0) {
				return adapter.getView(p, convertView, parent);
			}
			HeaderCell cell = headers.get(position / columns());
			return position % columns() == 0 ? cell : new Filler(parent.getContext(), cell);
		}
	}
}
