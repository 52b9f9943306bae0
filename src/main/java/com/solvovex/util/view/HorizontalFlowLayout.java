/*
 * Flow layout that measures children with their margins, packs them into lines from the left and
 * starts a new line when the next child would pass the content width. onMeasure and onLayout
 * repeat the same line-breaking walk over the non-GONE children: the first sums line widths and
 * heights to size the view, the second places each child at its running x and y. Every child must
 * carry MarginLayoutParams, which the layout-param overrides ensure.
 */
package com.solvovex.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right with their margins and starts a new line when the next
 * child does not fit in the width.
 */
public class HorizontalFlowLayout extends ViewGroup {

	public HorizontalFlowLayout(Context context) {
		super(context);
	}

	public HorizontalFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Content width: the spec size minus horizontal padding.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so every child stays on one line.
		boolean wrap = widthMode != MeasureSpec.UNSPECIFIED;

		int lineWidth = 0;
		int lineHeight = 0;
		int widest = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check keeps a child wider than maxWidth on a line of its own
			// instead of leaving an empty line. For example, with maxWidth 100 and children 60 and
			// 50 wide, 60 + 50 > 100, so the second child starts line two: widest becomes 60 and
			// the height is the sum of both line heights.
			if (wrap && lineWidth > 0 && lineWidth + cw > maxWidth) {
				widest = Math.max(widest, lineWidth);
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
		// The last line is never closed inside the loop, so it is added here.
		widest = Math.max(widest, lineWidth);
		totalHeight += lineHeight;

		int w = widest + getPaddingLeft() + getPaddingRight();
		int h = totalHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same break rule as in onMeasure: the first child of a line is always placed, even
			// when it overflows maxRight.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	/**
	 * onMeasure and onLayout cast every child's params to MarginLayoutParams, so other params are
	 * converted by the generateLayoutParams overrides.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}
}
