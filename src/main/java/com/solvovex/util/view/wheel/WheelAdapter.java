package com.solvovex.util.view.wheel;

/**
 * wheelAdapter 接口
 * 
 */
public interface WheelAdapter {
	
	/**
	 * 得到item的数量
	 */
	public int getItemsCount();
	
	/**
	 * 得到全部元素中的字符长度
	 */
	public int getMaximumLength();

	/**根据position得到对应的value
	 */
	public String getItem(int index);
}
