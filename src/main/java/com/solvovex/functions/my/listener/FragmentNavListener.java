package com.solvovex.functions.my.listener;

/**
 * Implemented by an activity that shows a flow of step fragments; a step calls it on its host to
 * move to another step.
 */
public interface FragmentNavListener {

	/**
	 * @param index the step to show
	 * @param add   true when moving forward, false when stepping back
	 */
	void goFragment(int index, boolean add);
}
