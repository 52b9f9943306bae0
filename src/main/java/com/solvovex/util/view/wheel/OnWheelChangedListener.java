package com.solvovex.util.view.wheel;

/**
 * wheel可以响应滚动事件
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * wheel滚动了
	 * 
	 * @param view
	 *            wheel view
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新值
	 */
	void onChanged(WheelView view, int oldValue, int newValue);
}
