/*
 * Indicator that draws one dot per distinct ViewFlow page, centred in its bounds, and fills the
 * dot of the current page. The flow calls onScrolled while it scrolls and onSwitched when a page
 * is chosen; both update position and redraw. The dot count comes from the flow's getViewsCount,
 * so the view must be linked through setViewFlow before it has any size.
 */
package com.solvovex.util.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a {@link ViewFlow}, one per distinct page; the dot of the page nearest to
 * the flow's scroll position is opaque white, the others half transparent.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	/** Page under the flow's scroll position (may exceed the dot count on repeating adapters). */
	private int position;
	private final float radius;
	private final float gap;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		gap = 6 * density;
		activePaint.setColor(0xffffffff);
		inactivePaint.setColor(0x88ffffff);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// The dot count sets the measured width, so the view is measured again.
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Skips the update before the flow is laid out, when its width is 0 and the division would
		// fail.
		if (viewFlow != null && viewFlow.getWidth() > 0) {
			// Rounds to the nearest page, e.g. scroll x 1000 on a 480 px flow gives 1000 / 480 ≈
			// 2.08, so page 2.
			position = Math.round(h / (float) viewFlow.getWidth());
			invalidate();
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		this.position = position;
		invalidate();
	}

	private int dotCount() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = dotCount();
		// For 3 dots at density 2 (radius 6 px, gap 12 px): 3 × 12 + 2 × 12 = 60 px, plus padding.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = dotCount();
		if (count == 0) {
			return;
		}
		// Wraps pages of a repeating adapter onto the dots, e.g. page 7 with 3 dots lights dot 1.
		int active = position % count;
		float total = count * 2 * radius + (count - 1) * gap;
		// Centres the row of dots; adding the radius gives the first circle's centre, which
		// drawCircle takes.
		float x = (getWidth() - total) / 2f + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x, y, radius, i == active ? activePaint : inactivePaint);
			x += 2 * radius + gap;
		}
	}
}
