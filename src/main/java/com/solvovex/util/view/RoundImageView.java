package com.solvovex.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture clipped to a circle (type 0, the default) or to a rectangle
 * with rounded corners (type 1, corner radius set by setBorderRadius).
 */
public class RoundImageView extends ImageView {

	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;

	private int type = TYPE_CIRCLE;
	/** Corner radius in px for TYPE_ROUND; 10dp until setBorderRadius is called. */
	private float borderRadius;
	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderRadius = 10 * context.getResources().getDisplayMetrics().density;
	}

	/** 0 draws a circle, 1 a rounded rectangle. */
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			invalidate();
		}
	}

	/** Corner radius in dp, used by the rounded-rectangle type. */
	public void setBorderRadius(int radiusDp) {
		borderRadius = radiusDp * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		clip.reset();
		if (type == TYPE_ROUND) {
			rect.set(0, 0, w, h);
			clip.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		} else {
			clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
