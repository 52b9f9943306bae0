/*
 * Spawns heart images that rise from the bottom centre of the layout along a random cubic Bezier
 * curve and disappear at the top. Each addLove call adds an ImageView with a random heart
 * drawable, then builds a sequential animation: a 300 ms fade and grow-in, then a 3000 ms flight.
 * During the flight the view moves, fades and grows. A listener removes the view when the whole
 * set ends. Path geometry depends on mWidth and mHeight, which are captured in onMeasure, so
 * hearts should only be added after the layout has been measured.
 */
package com.solvovex.util.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Random;

import xrz.solvovex.R;

/** 
 * @ClassName: LoveFrameLayout
 * @Description: 点赞界面
 */
public class LoveFrameLayout extends FrameLayout {

	private Drawable mHeart1;
	private Drawable mHeart2;
	private Drawable mHeart3;
	private Drawable mHeart4;

	/**
	 * The four heart drawables; addLove picks one uniformly at random for each new heart.
	 */
	private Drawable[] mDrawables;

	private Interpolator line = null;
	private Interpolator acc = null;
	private Interpolator dce = null;
	private Interpolator accdec = null;
	/**
	 * One of these four interpolators is chosen at random per heart and set on the whole animation
	 * set.
	 */
	private Interpolator[] mInterpolators;

	/**
	 * Taken from the first heart only, so every heart view is sized to that drawable's intrinsic
	 * size.
	 */
	private int mDrawableWidth;
	private int mDrawableHeight;

	/**
	 * Measured size, used as the bounds of the flight path; both stay 0 until the first measure
	 * pass.
	 */
	private int mWidth;
	private int mHeight;

	private LayoutParams params;

	/**
	 * startY lifts the path's start point above the bottom edge: with mHeight 800, a drawable 40
	 * high and startY 100, the flight begins at y = 660.
	 */
	private int startX = 0;
	private int startY = 0;

	private Random mRandom = new Random();

	public LoveFrameLayout(Context context) {
		this(context, null);
	}

	public LoveFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoveFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reads the size that this pass has just measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = this.getMeasuredWidth();
		mHeight = this.getMeasuredHeight();
	}

	private void init() {
		initDrawable();
		initInterpolator();
	}

	private void initDrawable() {
		mHeart1 = getResources().getDrawable(R.drawable.pic_heart1);
		mHeart2 = getResources().getDrawable(R.drawable.pic_heart2);
		mHeart3 = getResources().getDrawable(R.drawable.pic_heart3);
		mHeart4 = getResources().getDrawable(R.drawable.pic_heart4);

		mDrawables = new Drawable[4];
		mDrawables[0] = mHeart1;
		mDrawables[1] = mHeart2;
		mDrawables[2] = mHeart3;
		mDrawables[3] = mHeart4;

		mDrawableWidth = mHeart1.getIntrinsicWidth();
		mDrawableHeight = mHeart1.getIntrinsicHeight();
	}

	private void initInterpolator() {
		line = new LinearInterpolator();
		acc = new AccelerateInterpolator();
		dce = new DecelerateInterpolator();
		accdec = new AccelerateDecelerateInterpolator();

		mInterpolators = new Interpolator[4];
		mInterpolators[0] = line;
		mInterpolators[1] = acc;
		mInterpolators[2] = dce;
		mInterpolators[3] = accdec;
	}

	/**
	 * The margins only place the view for the enter animation; once the Bezier flight starts, setX
	 * and setY move it to the curve's absolute coordinates.
	 */
	public void addLove(int locationX, int locationY) {
		params = new LayoutParams(mDrawableWidth, mDrawableHeight);
		params.leftMargin = locationX;
		params.topMargin = locationY;

		ImageView imageView = new ImageView(getContext());

		// nextInt(4) yields an index from 0 to 3, so any of the four hearts can be chosen.
		imageView.setImageDrawable(mDrawables[mRandom.nextInt(mDrawables.length)]);
		imageView.setLayoutParams(params);
		this.addView(imageView);
		Log.v("TAG", "add后子view数:" + getChildCount());
		// The listener is attached to the outer set, so the view is removed only after both the
		// enter and the flight animations finish.
		AnimatorSet set = getAnimator(imageView);
		set.addListener(new AnimEndListener(imageView));
		set.start();
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	/**
	 * Removes the animated heart from this layout when its animation ends, keeping the child count
	 * from growing with every addLove call.
	 */
	private class AnimEndListener extends AnimatorListenerAdapter {

		private View target;

		public AnimEndListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			LoveFrameLayout.this.removeView(target);
			Log.v("TAG", "removeView后子view数:" + getChildCount());
		}
	}

	/**
	 * Use to calculate the position of the animation
	 */
	public class BezierEvaluator implements TypeEvaluator<PointF> {

		/**
		 * The two inner control points; the start and end points arrive as evaluate's second and
		 * third arguments from the ValueAnimator.
		 */
		private PointF point1;
		private PointF point2;

		public BezierEvaluator(PointF point1, PointF point2) {
			this.point1 = point1;
			this.point2 = point2;
		}

		@Override
		public PointF evaluate(float t, PointF point0, PointF point3) {
			// At t = 0 the result is point0 and at t = 1 it is point3; at t = 0.5 the four weights
			// are 0.125, 0.375, 0.375 and 0.125.
			PointF point = new PointF();
			// B(t) = P0*(1-t)^3 + 3*P1*t(1-t)^2 + 3*P2*t^2(1-t) +
			// P3*t^3,t∈[0,1]
			point.x = point0.x * (1 - t) * (1 - t) * (1 - t) + point1.x * 3 * t * (1 - t) * (1 - t) + point2.x * 3 * t * t * (1 - t)
					+ point3.x * t * t * t;
			point.y = point0.y * (1 - t) * (1 - t) * (1 - t) + point1.y * 3 * t * (1 - t) * (1 - t) + point2.y * 3 * t * t * (1 - t)
					+ point3.y * t * t * t;
			return point;
		}
	}

	/**
	 * Applies each evaluated point to the view and ties fade and growth to the same fraction.
	 */
	private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

		private View target;

		public BezierListenr(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			PointF pointF = (PointF) animation.getAnimatedValue();
			target.setX(pointF.x);
			target.setY(pointF.y);
			// At fraction 0.5 the heart is drawn at alpha 0.5 and scale 1.5; at the end it is
			// fully transparent at double size.
			target.setAlpha(1 - animation.getAnimatedFraction());
			target.setScaleX(1 + animation.getAnimatedFraction());
			target.setScaleY(1 + animation.getAnimatedFraction());
		}
	}

	/**
	 * Plays the enter set first and the Bezier flight afterwards, about 3.3 s in total.
	 */
	private AnimatorSet getAnimator(ImageView loveIv) {
		AnimatorSet set = getAnimatorSet(loveIv);
		ValueAnimator bezierValueAnimator = getBezierValueAnimator(loveIv);

		AnimatorSet finalSet = new AnimatorSet();
		finalSet.playSequentially(set);
		finalSet.playSequentially(set, bezierValueAnimator);
		finalSet.setInterpolator(mInterpolators[mRandom.nextInt(mInterpolators.length)]);
		finalSet.setTarget(loveIv);
		return finalSet;
	}

	/**
	 * 为drawable加入alpha动画和缩放动画
	 */
	private AnimatorSet getAnimatorSet(ImageView loveIv) {
		// The heart starts at 30% opacity and 20% size and reaches full opacity and size over 300
		// ms.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(loveIv, "alpha", 0.3f, 1f);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(loveIv, "scaleX", 0.2f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(loveIv, "scaleY", 0.2f, 1f);
		// enter animation playing
		AnimatorSet enter = new AnimatorSet();
		enter.setDuration(300);
		enter.setInterpolator(new LinearInterpolator());
		enter.playTogether(alpha, scaleX, scaleY);
		enter.setTarget(loveIv);
		return enter;
	}

	/**
	 * 产生xy坐标的变化值
	 */
	private ValueAnimator getBezierValueAnimator(ImageView loveIv) {
		// drawable运动贝塞尔曲线控制点
		PointF pointF2 = getPonitF(2);
		// P2 comes from the even branch of getPonitF (up and left of centre) and P1 from the odd
		// branch (down and right of centre).
		PointF pointF1 = getPonitF(1);
		// 初始值
		PointF startPonitF = new PointF((mWidth - mDrawableWidth) / 2, mHeight - mDrawableHeight - startY);
		// 结束值,修改最后一个值，可以调节爱心结束的地方（baseLine）
		PointF endPonitF = new PointF(mRandom.nextInt(mWidth), 0);
		// 估值器
		BezierEvaluator bezierEvaluator = new BezierEvaluator(pointF1, pointF2);
		// The curve starts horizontally centred near the bottom, at y = mHeight - mDrawableHeight
		// - startY, and ends at y = 0 at a random x in [0, mWidth). nextInt(mWidth) requires a
		// positive measured width.
		ValueAnimator bezierAnimator = ValueAnimator.ofObject(bezierEvaluator, startPonitF, endPonitF);
		bezierAnimator.addUpdateListener(new BezierListenr(loveIv));
		bezierAnimator.setTarget(loveIv);
		// The flight lasts 3000 ms, compared with 300 ms for the enter animation.
		bezierAnimator.setDuration(3000);
		return bezierAnimator;
	}

	/**
	 * Returns a control point offset from the centre of the free area by up to a quarter of that
	 * area. For example, with mWidth 400 and a drawable 40 wide, the centre x is 180 and the
	 * offset bound is 90. An even i then gives x from 91 to 180, and an odd i gives x from 180 to
	 * 269. nextInt needs a positive bound, so both free dimensions must be at least 4 pixels.
	 */
	private PointF getPonitF(int i) {
		float x, y;
		if (i % 2 == 0) {
			x = (mWidth - mDrawableWidth) / 2 - mRandom.nextInt((mWidth - mDrawableWidth) / 4);
			y = (mHeight - mDrawableHeight) / 2 - mRandom.nextInt((mHeight - mDrawableHeight) / 4);
		} else {
			x = (mWidth - mDrawableWidth) / 2 + mRandom.nextInt((mWidth - mDrawableWidth) / 4);
			y = (mHeight - mDrawableHeight) / 2 + mRandom.nextInt((mHeight - mDrawableHeight) / 4);
		}
		PointF pointF = new PointF(x, y);
		return pointF;
	}
}
