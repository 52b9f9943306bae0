/*
 * Clears the app's cache directory behind a progress dialog. showClearCache counts the files, then
 * drives a Handler message loop in which each message runs one deletion pass and advances the bar
 * by one, until the count is reached.
 */
package com.solvovex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

public class ClearCacheUtil {

	private Context context;
	private static ProgressDialog progressDialog;
	private static Handler handler;
	private int delNum;
	private int progress;
	private File dir;

	public ClearCacheUtil(Context context) {
		this.context = context;
	}

	public void showClearCache() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在清理数据,请稍候...");
		dir = context.getCacheDir(); // 获取应用程序缓存

		// Only files are counted, not directories, so delNum sets how many ticks the bar takes.
		delNum = delCount(dir);
		if (delNum > 0) { // 存在待清理数据
			progressDialog.setMax(delNum); // 设置进度条最大值
			progressDialog.show();
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (progress >= delNum) {
						progress = 0;
						progressDialog.dismiss();
						Toast.makeText(context, "清理已完成", Toast.LENGTH_SHORT).show();
					} else {
						// Each pass deletes everything last modified before now, so the first pass
						// removes nearly all files and later passes mostly tick the bar; with 3
						// files, messages 1 to 3 bring progress to 3 and the fourth dismisses.
						clearCache(dir, System.currentTimeMillis());
						progress++;
						progressDialog.incrementProgressBy(1); // 设置当前位置增加1
						// Waits 50 to 549 ms before the next tick.
						handler.sendEmptyMessageDelayed(1, new Random().nextInt(500) + 50);
					}
				};
			};
			handler.sendEmptyMessage(1);
		} else {
			Toast.makeText(context, "暂无待清理数据", Toast.LENGTH_SHORT).show();
		}
	}

	private int delCount(File dir) {
		int count = 0;
		if (dir == null || !dir.isDirectory())
			return count;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isDirectory())
				count += delCount(file);
			else
				count++;
		}
		return count;
	}

	/**
	 * 清除指定时间之前修改过的文件
	 * 
	 * @param dir
	 * @param numDays
	 *            时间
	 * @return 被删除的文件个数
	 */
	private int clearCache(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir == null || !dir.isDirectory())
			return deletedFiles;

		try {
			for (File child : dir.listFiles()) {
				Log.i("WipeCache", "child==========" + child.getName());
				if (child.isDirectory()) {
					deletedFiles += clearCache(child, numDays);
				}
				// Directories are recursed into before their own age check, so one emptied by that
				// pass can then be deleted too.
				if (child.lastModified() < numDays) {
					if (child.delete())
						deletedFiles++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return deletedFiles;
	}
}
