package com.solvovex.util.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows a few of its adapter's items with the current one in the middle row
 * between two lines. Dragging up or down moves the current item one row at a time. Changing
 * listeners hear of every change of the current index, and only of real changes.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	/** How far the rows are dragged from their rest position, in px. */
	private float dragOffset;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		itemHeight = (int) (textPaint.getTextSize() * 2.4f);
	}

	/** A new adapter keeps the current index, moved onto the last item if the list got shorter. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter.getItemsCount();
		if (currentItem >= count) {
			int old = currentItem;
			currentItem = Math.max(0, count - 1);
			if (old != currentItem) {
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(this, old, currentItem);
				}
			}
		}
		dragOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** Moves to the item at index; indexes outside the adapter are ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = adapter == null ? 0 : adapter.getMaximumLength();
		int width = (int) (chars * textPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// Text baseline that centres the glyphs on a row's middle.
		float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), centerX, centerY + i * itemHeight + dragOffset + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by half a row brings the previous item to the middle, up the next one.
			while (dragOffset > itemHeight / 2f && currentItem > 0) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
