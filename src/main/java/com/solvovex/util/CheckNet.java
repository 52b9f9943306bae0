/*
 * Looks up the installed version code and name for packageName and tells whether a server version
 * string is newer than the installed version name.
 */
package com.solvovex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class CheckNet {
	
	public  static String packageName="xrz.solvovex";

	/**
	 * 获取版本号
	 */
	public static int getVersionCode(Context _context){
		// Stays -1 if packageName is not installed.
		int verCode = -1;
		try {
			verCode = _context.getPackageManager().getPackageInfo(packageName,0).versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
		} 
		return verCode;
	}
	/**
	 * 获取版本名
	 */
	public static String getversionName(Context _context){
		// Stays null if packageName is not installed.
		String verCode = null;
		try {
			verCode = _context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			 
		} 
		return verCode;
	}
	// 比较服务器端的版本号和客户端的版本号，如果比客户端版本号大就更新
	public static boolean needUpdate(String serverVersion,Context _context){	
		boolean B_result=false;
		// 检查版本
		Log.d("--version--", serverVersion);
		// 获得客户端版本号
		String clientVersion = getversionName(_context);
		String[] SV = serverVersion.split("\\.");
		String[] CV = clientVersion.split("\\.");

		// Pads the shorter version with ".0" segments: server "1.2" and client "1.1.5" become
		// "1.2.0" against "1.1.5".
		if (SV.length != CV.length) {
			if (SV.length < CV.length) {
				for (int i = 1; i <= CV.length - SV.length; i++) {
					serverVersion += ".0";
				}
			} else {
				for (int i = 1; i <= SV.length - CV.length; i++) {
					clientVersion += ".0";
				}
			}
		}

		Log.d("--version--", serverVersion + "=======" + clientVersion);
		
		SV = serverVersion.split("\\.");
		CV = clientVersion.split("\\.");
		// Compares integer segments left to right and the first difference decides: 1 = 1, then 2
		// > 1 gives true. Equal versions give false; a non-numeric segment throws
		// NumberFormatException.
		for (int i = 0; i < SV.length; i++) {
			int sv = Integer.parseInt(SV[i]);
			int cv = Integer.parseInt(CV[i]);
			if (sv > cv) {
				B_result= true;
				break;
			} else if(sv<cv){
				break;
			}
		}
		
		return B_result;
	}
}
