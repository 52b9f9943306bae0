/*
 * Draws one node of a vertical timeline: a marker drawable with an optional line segment above it
 * and another below it. The marker is vertically aligned to the centre of a view with id
 * need_align, found by a depth-first search of the parent's descendants. Bounds are computed in
 * onSizeChanged, and again in onDraw when the marker's bounds are still empty. The style decides
 * which line segments are drawn. mMarker must be non-null before drawing, because onDraw uses it
 * without a check.
 */
package com.solvovex.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import xrz.solvovex.R;

/**
 * 
 * @ClassName: TimerLineMarker
 * @Description: 时间轴标记
 */
public class TimerLineMarker extends View {

	/**
	 * 样式
	 */
	public enum MarkerStyle {
		/**
		 * START_STYLE suppresses the line above the marker, END_STYLE the line below;
		 * CENTER_STYLE, or no style at all, draws both.
		 */
		START_STYLE, CENTER_STYLE, END_STYLE
	}

	// 图像大小
	private int mMarkerSize = 30;
	/**
	 * Width in pixels of the line segments, which are centred on the marker horizontally.
	 */
	private int mLineSize = 5;

	// 图像上方距离
	private int mMarkerTopDistance = 0;
	/**
	 * Extra offset added below the aligned position; negative values are clamped to 0 before use.
	 */
	private int mMarkerMarginTop = 30;

	private MarkerStyle mMarkerStyle;

	private Drawable mBeginLine;
	private Drawable mEndLine;
	private Drawable mMarker;

	/**
	 * The first view with id need_align in the parent's tree, or null if none exists.
	 */
	private View mNeedAlignView;

	public TimerLineMarker(Context context) {
		this(context, null);
	}

	public TimerLineMarker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimerLineMarker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttribute(attrs);
	}

	/**
	 * Attributes are read by position (0 to 5), so this order must match the order of the
	 * TimerLineMarker styleable declaration.
	 */
	private void initAttribute(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TimerLineMarker);
		mMarkerSize = typedArray.getDimensionPixelSize(0, mMarkerSize);
		mLineSize = typedArray.getDimensionPixelSize(1, mLineSize);
		mBeginLine = typedArray.getDrawable(2);
		mEndLine = typedArray.getDrawable(3);
		mMarker = typedArray.getDrawable(4);
		mMarkerMarginTop = typedArray.getDimensionPixelSize(5, mMarkerMarginTop);
		typedArray.recycle();
	}

	/**
	 * The desired size is the marker plus padding: a 30 px marker with 10 px padding on each side
	 * asks for 50. A 40 px AT_MOST spec caps it at 40.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Try for a width based on our minimum
		int with = mMarkerSize + getPaddingLeft() + getPaddingRight();
		// Try for a height based on our minimum
		int height = mMarkerSize + getPaddingTop() + getPaddingBottom();
		int withSize = resolveSizeAndState(with, widthMeasureSpec, 0);
		int heightSize = resolveSizeAndState(height, heightMeasureSpec, 0);
		setMeasuredDimension(withSize, heightSize);
	}

	/**
	 * Alignment is recomputed first, because initMarkerBounds reads mMarkerTopDistance.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 得到需要对齐的view的高度
		initAlignViewHeight();
		initDrawable();
	}

	/**
	 * 得到需要对齐的view的高度
	 */
	private void initAlignViewHeight() {
		// Assumes the parent is a ViewGroup.
		ViewGroup parent = (ViewGroup) this.getParent();
		mNeedAlignView = findNeedAlignView(parent);
		if (mNeedAlignView != null) {
			mMarkerTopDistance = 0;
			// Sets the distance to the centre of the align view, measured from the top of its
			// direct parent.
			mMarkerTopDistance += calcViewTop(mNeedAlignView) + mNeedAlignView.getMeasuredHeight() / 2;
		}
	}

	/**
	 * 计算该view在父view中的顶部距离
	 * 
	 * @param view
	 */
	private int calcViewTop(View view) {
		// 该view的父view
		ViewGroup parentView = (ViewGroup) view.getParent();
		// 一级子view
		View childView;
		ViewGroup.LayoutParams params;
		// 当前parentView的childView数量
		int childCount = parentView.getChildCount();
		// Assumes the children are stacked vertically. For example, with top padding 8, a first
		// child with margins 4 and 6 and a height of 50, and a target with top margin 10, the
		// result is 8 + 4 + 50 + 6 + 10 = 78.
		int topDistance = parentView.getPaddingTop();
		for (int i = 0; i < childCount; i++) {
			childView = parentView.getChildAt(i);
			params = childView.getLayoutParams();
			// param基本上有四种(RelativeLayout、LinearLayout、FrameLayout、TableLayout)
			topDistance = addTopMargin(topDistance, params);
			// The target's own top margin has already been added; its height and bottom margin are
			// left out.
			if (childView == view) {
				break;
			}
			topDistance = addBottomMargin(topDistance, params);
			topDistance += childView.getMeasuredHeight();
		}
		return topDistance;
	}

	/**
	 * Only the four listed LayoutParams types contribute margins; other types add nothing.
	 */
	private int addBottomMargin(int top, ViewGroup.LayoutParams params) {
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) params;
			top += param.bottomMargin;
		}
		if (params instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) params;
			top += param.bottomMargin;
		}
		if (params instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
			top += param.bottomMargin;
		}
		if (params instanceof TableLayout.LayoutParams) {
			TableLayout.LayoutParams param = (TableLayout.LayoutParams) params;
			top += param.bottomMargin;
		}
		return top;
	}

	private int addTopMargin(int top, ViewGroup.LayoutParams params) {
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) params;
			top += param.topMargin;
		}
		if (params instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) params;
			top += param.topMargin;
		}
		if (params instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
			top += param.topMargin;
		}
		if (params instanceof TableLayout.LayoutParams) {
			TableLayout.LayoutParams param = (TableLayout.LayoutParams) params;
			top += param.topMargin;
		}
		return top;
	}

	/**
	 * Marker bounds must come first, because the line bounds are derived from them.
	 */
	private void initDrawable() {
		initMarkerBounds();
		initLineBounds();
		postInvalidate();
	}

	/**
	 * 设置线条边界
	 */
	private void initLineBounds() {
		// The upper line runs from the view's top to the marker's top, and the lower line from the
		// marker's bottom to the view's bottom.
		int height = this.getHeight();
		Rect bounds = mMarker.getBounds();
		// With a marker centre x of 25 and a line size of 5, the line spans 23 to 28, because 5 >>
		// 1 is 2.
		int lineLeft = bounds.centerX() - (mLineSize >> 1);
		if (mBeginLine != null) {
			mBeginLine.setBounds(lineLeft, 0, lineLeft + mLineSize, bounds.top);
		}
		if (mEndLine != null) {
			mEndLine.setBounds(lineLeft, bounds.bottom, lineLeft + mLineSize, height);
		}
	}

	/**
	 * 计算标识的显示边界
	 */
	private void initMarkerBounds() {
		// The marker is placed at the left padding and its size is clamped to the content area.
		int pLeft = getPaddingLeft();
		int pRight = getPaddingRight();
		int pBottom = getPaddingBottom();
		int pTop = getPaddingTop();
		int width = getWidth();
		int height = getHeight();
		int cWidth = width - pLeft - pRight;
		int cHeight = height - pTop - pBottom;
		mMarkerSize = Math.min(mMarkerSize, Math.min(cWidth, cHeight));
		// Shifts the marker up by half its size so that its centre, rather than its top, sits on
		// the aligned position.
		mMarkerTopDistance -= (mMarkerSize / 2);
		if (mMarkerMarginTop < 0) {
			mMarkerMarginTop = 0;
		}
		// With a top distance of 78, a size of 30 and a margin of 30, the marker spans y 93 to
		// 123.
		mMarker.setBounds(pLeft, mMarkerTopDistance + mMarkerMarginTop, pLeft + mMarkerSize, mMarkerTopDistance + mMarkerMarginTop
				+ mMarkerSize);
	}

	/**
	 * Depth-first, pre-order search that returns the first match and null when no view carries the
	 * id.
	 */
	private View findNeedAlignView(ViewGroup parent) {
		// 当前parentView的childView数量
		int count = parent.getChildCount();
		View findView;
		for (int i = 0; i < count; i++) {
			findView = parent.getChildAt(i);
			if ((R.id.need_align) == (findView.getId())) {
				return findView;
			}
			if (findView instanceof ViewGroup) {
				findView = findNeedAlignView((ViewGroup) findView);
				if (findView != null) {
					return findView;
				}
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds with right <= 0 have never been laid out, as with a newly set marker, so
		// everything is computed here before drawing.
		if (mMarker.getBounds().right <= 0) {
			assignValue();
		}
		if (mMarkerStyle != MarkerStyle.START_STYLE) {
			if (mBeginLine != null)
				mBeginLine.draw(canvas);
		}
		mMarker.draw(canvas);
		if (mMarkerStyle != MarkerStyle.END_STYLE) {
			if (mEndLine != null)
				mEndLine.draw(canvas);
		}
	}

	private void assignValue() {
		initAlignViewHeight();
		initMarkerBounds();
		initLineBounds();
	}

	/**
	 * Bounds are not recomputed here; a new line drawable gets bounds only on the next
	 * initLineBounds call.
	 */
	public void setBeginLine(Drawable beginLine) {
		this.mBeginLine = beginLine;
	}

	public void setEndLine(Drawable endLine) {
		this.mEndLine = endLine;
	}

	public void setStyle(MarkerStyle markerStyle) {
		this.mMarkerStyle = markerStyle;
		invalidate();
	}

	/**
	 * A drawable whose bounds are still empty has right == 0, so onDraw computes its bounds before
	 * drawing it.
	 */
	public void setMarker(Drawable marker) {
		this.mMarker = marker;
		postInvalidate();
	}

	public void setMarker(int resouceId) {
		this.mMarker = getResources().getDrawable(resouceId);
		postInvalidate();
	}

	/**
	 * The new size takes effect only when the marker bounds are next computed.
	 */
	public void setMarkerSize(int msize) {
		this.mMarkerSize = msize;
		postInvalidate();
	}

	public void setLineSize(int msize) {
		this.mLineSize = msize;
		postInvalidate();
	}
}
