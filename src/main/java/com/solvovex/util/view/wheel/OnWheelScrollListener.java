package com.solvovex.util.view.wheel;

/**
 * wheel 停止或者没停止滚动的提醒
 * 
 */
public interface OnWheelScrollListener {
	
	/**
	 * wheel开始滚动时的提醒
	 * 
	 * @param view
	 *            wheel view.
	 */
	void onScrollingStarted(WheelView view);
	
	/**
	 * 得到wheel停止滚动的提醒
	 * 
	 * @param wheel
	 *            the wheel view.
	 */
	void onScrollingFinished(WheelView wheel);
	
}
