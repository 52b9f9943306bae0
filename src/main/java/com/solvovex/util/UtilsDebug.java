package com.solvovex.util;

import android.util.Log;

/**
 * Forwards messages to android.util.Log at the chosen level. The overloads without a tag use
 * "UtilsDebug".
 */
public class UtilsDebug{
	private static String TAG="UtilsDebug";
	
    /**
     * These values only select the Log method in logText. They are not Android's own priority
     * constants.
     */
    private static final int LogType_V=1;//VERBOSE
	private static final int LogType_D=2;//DEBUG
	private static final int LogType_I=3;//INFO
	private static final int LogType_W=4;//WARN
	private static final int LogType_E=5;//ERROR
	
	/**
	 * Show log_ v.引入该类Log.x,x表示小写对应下面大写输出
V —— Verbose 显示全部信息
              D —— Debug 显示调试信息
              I —— Info 显示一般信息
              W —— Warn 显示警告信息
              E —— Error 显示错误信息

	 *
	 * @param logText the log text
	 */
	public static void showLog_V(String logText){
        logText(LogType_V,TAG,logText);
	}
	/**
	 * Show log_ v.
	 *
	 * @param logTag the log tag
	 * @param logText the log text
	 */
	public static void showLog_V(String logTag,String logText){
        logText(LogType_V,logTag,logText);
    }
	
	public static void showLog_D(String logText){
        logText(LogType_D,TAG,logText);
	}
	public static void showLog_D(String logTag,String logText){
        logText(LogType_D,logTag,logText);
    }
	
	public static void showLog_I(String logText){
        logText(LogType_I,TAG,logText);
	}
	public static void showLog_I(String logTag,String logText){
        logText(LogType_I,logTag,logText);
    }
	
	public static void showLog_W(String logText){
        logText(LogType_W,TAG,logText);
	}
	public static void showLog_W(String logTag,String logText){
        logText(LogType_W,logTag,logText);
    }
	
	public static void showLog_E(String logText){
        logText(LogType_E,TAG,logText);
	}
	public static void showLog_E(String logTag,String logText){
        logText(LogType_E,logTag,logText);
    }
	
	/**
	 * Log text.
	 *
	 * @param logType the log type
	 * @param logTag the log tag
	 * @param logText the log text
	 */
	private static void logText(int logType,String logTag,String logText){
		switch (logType) {
		case LogType_V:
			Log.v(logTag, logText);
			break;
		case LogType_D:
			Log.d(logTag, logText);
			break;
		case LogType_I:
			Log.i(logTag, logText);
			break;
		case LogType_W:
			Log.w(logTag, logText);
			break;
		case LogType_E:
			Log.e(logTag, logText);
			break;
		// A level outside 1 to 5 drops the message with no output.
		default:
			break;
		}
	}
	

}
