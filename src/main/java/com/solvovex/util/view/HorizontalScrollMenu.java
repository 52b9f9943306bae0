package com.solvovex.util.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * One-line menu of text items that scrolls sideways. The items come from a
 * {@link HorizontalScrollMenuBaseAdapter}; exactly one item is checked (item 0 after setAdapter).
 * Two menus can be linked with setSyncHorizontalScrollView so that they keep the same offset.
 */
public class HorizontalScrollMenu extends HorizontalScrollView {

	/** Source of the menu's item texts. */
	public static abstract class HorizontalScrollMenuBaseAdapter {

		public HorizontalScrollMenuBaseAdapter() {
		}

		public abstract List<String> getMenuItems();
	}

	public interface OnMenuSelectedListener {
		void onMenuSelected(int position);
	}

	private final LinearLayout itemLayout;
	private OnMenuSelectedListener listener;
	private HorizontalScrollView syncView;
	private int selected = -1;
	private ColorStateList textColors;
	private int checkedBackground;

	public HorizontalScrollMenu(Context context) {
		this(context, null);
	}

	public HorizontalScrollMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		textColors = new ColorStateList(
				new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { 0xff8e44ad, Color.GRAY });
	}

	/** Rebuilds the items from the adapter and checks the first one, telling the listener (the screens' first load). */
	public void setAdapter(HorizontalScrollMenuBaseAdapter adapter) {
		itemLayout.removeAllViews();
		List<String> names = adapter.getMenuItems();
		int padding = dp(12);
		for (int i = 0; i < names.size(); i++) {
			final int position = i;
			CheckedTextView item = new CheckedTextView(getContext());
			item.setText(names.get(i));
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			item.setTextColor(textColors);
			item.setPadding(padding, padding / 2, padding, padding / 2);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedItem(position);
				}
			});
			itemLayout.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		selected = -1;
		refreshItems();
		setSelectedItem(0);
	}

	/** The scroll view to pass to another menu's setSyncHorizontalScrollView. */
	public HorizontalScrollView getHorizontalScrollView() {
		return this;
	}

	/** The given view follows this menu's horizontal scrolling. */
	public void setSyncHorizontalScrollView(HorizontalScrollView view) {
		syncView = view;
	}

	public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Checks the item at position. The listener is told only when this changes the checked item,
	 * so two menus that mirror each other's selection do not call each other without end.
	 */
	public void setSelectedItem(int position) {
		if (position == selected || position < 0 || position >= itemLayout.getChildCount()) {
			return;
		}
		selected = position;
		refreshItems();
		if (listener != null) {
			listener.onMenuSelected(position);
		}
	}

	/** Text colours of the items, from a colour state list resource (checked state = selected). */
	public void setColorList(int colorStateListResId) {
		textColors = getResources().getColorStateList(colorStateListResId);
		refreshItems();
	}

	/** Background drawable resource of the checked item. */
	public void setCheckedBackground(int drawableResId) {
		checkedBackground = drawableResId;
		refreshItems();
	}

	private void refreshItems() {
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			CheckedTextView item = (CheckedTextView) itemLayout.getChildAt(i);
			boolean checked = i == selected;
			item.setChecked(checked);
			item.setSelected(checked);
			item.setTextColor(textColors);
			if (checked && checkedBackground != 0) {
				item.setBackgroundResource(checkedBackground);
			} else {
				item.setBackground(null);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (syncView != null) {
			syncView.scrollTo(l, 0);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
