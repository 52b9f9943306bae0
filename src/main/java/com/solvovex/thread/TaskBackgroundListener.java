/*
 * Contract for the runners: TaskMain's boolean result selects whether OnTaskSuccess or OnTaskFail
 * is called next.
 */
package com.solvovex.thread;

public interface TaskBackgroundListener {
	public boolean TaskMain(); /*需要返回boolean，如果成功则返回true；如果失败，则返回false；*/
	public boolean OnTaskSuccess(); /*正常结束，调用该函数；如果内部发生异常，则应该在函数内进行处理！*/
	public boolean OnTaskFail(); /*异常结束，调用该函数；如果内部发生异常，则应该在函数内进行处理！*/
}
