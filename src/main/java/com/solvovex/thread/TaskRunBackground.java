/*
 * Runs a TaskBackgroundListener's TaskMain off the calling thread, then calls OnTaskSuccess or
 * OnTaskFail according to its boolean result. RunWithMsg and RunWithoutMsg use ProgressThread, a
 * plain thread with its own Looper; RunTaskWithMsg and RunTaskWithoutMsg use TaskInThread, an
 * AsyncTask. The variants ending in WithMsg also show a ProgressDialog with the given message,
 * which touches outside it do not close. Every Run method returns true, even when setup threw and
 * the exception was only logged.
 */
package com.solvovex.thread;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import xrz.solvovex.R;

public class TaskRunBackground {
	private static final String TAG = "TaskRunBackground";
	
	public static boolean RunWithMsg(Activity P_Activity,TaskBackgroundListener P_listener,String P_strMsg)
	{
		Log.d(TAG, "TaskRunBackground:RunWithMsg");
		
		try
		{
			ProgressDialog P_progressDialog = new ProgressDialog(P_Activity,
					R.style.load_dialog,
					R.layout.progress_dialog,
					R.anim.rotate_refresh,
					0,
					R.drawable.refresh,
					0,
					P_strMsg,
					false
					);
			ProgressThread P_Thread = new ProgressThread(P_listener,P_progressDialog);
			P_progressDialog.setOnDismissListener(P_Thread); /*设置Dismiss的监听器，当界面被关闭时，转去调用ProgressThread的onDismiss*/
			P_progressDialog.setCanceledOnTouchOutside(false); /*设置不允许取消 */
			P_progressDialog.show();
			// This constructor leaves pHandler null, so run() reports a result only by dismissing
			// a showing dialog; that is why the dialog is shown before the thread starts.
			P_Thread.start();
		}
		catch(Exception e)
		{
			Log.d("TAG", "!!!!!RunWithMsg-Error exception:"+e.toString());
			e.printStackTrace();
		}
		
		return true;
	}
	
	public static boolean RunWithoutMsg(Activity P_Activity,TaskBackgroundListener P_listener,boolean P_isChildThread)
	{
		Log.d(TAG, "TaskRunBackground:RunWithoutMsg");
		
		try
		{
			// ProgressThread creates its Handler here on the calling thread, which must have a
			// Looper; results are posted back to that thread only when P_Activity is non-null or
			// P_isChildThread is true, otherwise no callback runs.
			ProgressThread P_Thread = new ProgressThread(P_listener,P_Activity,P_isChildThread);
			P_Thread.start();
		}
		catch(Exception e)
		{
			Log.d("TAG", "!!!!!RunWithoutMsg-Error exception:"+e.toString());
			e.printStackTrace();
		}
		
		return true;
	}
	
	public static boolean RunTaskWithMsg(Activity P_Activity,TaskBackgroundListener P_listener,String P_strMsg)
	{
		Log.d(TAG, "TaskRunBackground:ThreadWithDialogTask-RunTaskWithMsg");
		
		try
		{
			ProgressDialog P_progressDialog = new ProgressDialog(P_Activity,
					R.style.load_dialog,
					R.layout.progress_dialog,
					R.anim.rotate_refresh,
					0,
					R.drawable.refresh,
					0,
					P_strMsg,
					false
					);
			TaskInThread P_TaskDialog = new TaskInThread(P_listener,P_Activity,P_progressDialog);	
			P_progressDialog.setCanceledOnTouchOutside(false); /*设置不允许取消 */
			P_progressDialog.show();
			// AsyncTask.execute() must be called on the main thread; the dialog is already
			// showing, so onPreExecute leaves it alone.
			P_TaskDialog.execute();
		}
		catch(Exception e)
		{
			Log.d("TAG", "!!!!!RunTaskWithMsg-Error exception:"+e.toString());
			e.printStackTrace();
		}
		
		return true;
	}
	
	public static boolean RunTaskWithoutMsg(Activity P_Activity,TaskBackgroundListener P_listener)
	{
		Log.d(TAG, "TaskRunBackground:RunTaskWithoutMsg...");
		try
		{
			// With a null dialog, onPreExecute and onPostExecute skip all dialog handling.
			TaskInThread P_TaskDialog = new TaskInThread(P_listener,P_Activity,null);	
			P_TaskDialog.execute();
		}
		catch(Exception e)
		{
			Log.d("TAG", "!!!!!RunTaskWithoutMsg-Error exception:"+e.toString());
			e.printStackTrace();
		}
		
		return true;
	}
	
	
	public static class TaskInThread extends AsyncTask<String,String,Boolean>
	{
		ProgressDialog pDialog               = null;
		Activity       pActivity             = null;
		boolean        bTaskOk               = false;
		TaskBackgroundListener   pListener   = null;
		
		private TaskInThread(TaskBackgroundListener myListener,Activity P_Activity,ProgressDialog myDialog)
		{
			pListener   = myListener;
			pDialog     = myDialog;
			pActivity   = P_Activity;
			bTaskOk     = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(pDialog != null && false == pDialog.isShowing())
			{
				pDialog.show();
			}
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on the AsyncTask worker thread; the success or failure callback runs later in
			// onPostExecute on the main thread.
			bTaskOk = pListener.TaskMain();
			return bTaskOk;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// The dialog is dismissed only when an Activity was supplied; the callback choice
			// reads bTaskOk, which holds the same value as result.
			if(pActivity !=null)
				if(pDialog != null && pDialog.isShowing())
				{
					pDialog.dismiss();
				}
			
			try{
				if(bTaskOk){
					pListener.OnTaskSuccess();
				}else{
					pListener.OnTaskFail();
				}
			}catch(Exception e){
				/*如果界面已经被强制关闭，则执行时，无法给界面设置控件属性*/
				Log.d(TAG,"TaskRunBackground运行界面被关闭！");
				e.printStackTrace();
			}
		}

	}
	
	public static class ProgressThread extends Thread implements  DialogInterface.OnDismissListener
	{
		TaskBackgroundListener pListener;
		ProgressDialog         pDialog                     = null;
		Handler                pHandler                    = null;
		Activity               pActivity                   = null;
		boolean                bTaskOk                     = false;
		boolean                pFlag                             = false;
		
		
		ProgressThread(TaskBackgroundListener myListener,ProgressDialog myDialog)
		{
			pListener   = myListener;
			pDialog     = myDialog;
			pHandler    = null;
			pActivity   = null;
			pFlag         = false;
		}
		
		ProgressThread(TaskBackgroundListener myListener,Activity P_Activity,boolean isChildThread)
		{
			pListener   = myListener;
			pDialog     = null;
			// Bound to the constructing thread's Looper, so the callbacks posted in run() execute
			// there rather than on this worker.
			pHandler    = new Handler();
			pActivity   = P_Activity;
			pFlag         = isChildThread;
		}
		
		@Override
		public void run()
		{
			// Gives this worker its own Looper so the Handler created at the end of run() can post
			// to it.
			Looper.prepare();
			bTaskOk  = pListener.TaskMain();
			
			if(pDialog != null && pDialog.isShowing())
			{
				pDialog.dismiss();
				/*由于setOnDismissListener的存在，会在dismiss之后自动调用ProgressThread的onDismiss接口，在那里面处理Task的成功或者失败*/
			}
			else if(pHandler != null && (pActivity != null||pFlag))
			{
				pHandler.post(new Runnable()
				{
					public void run()
					{
						if(false == bTaskOk)
							pListener.OnTaskFail();
						else
							pListener.OnTaskSuccess();
					}
				});
			}
			
			// Queues quit behind any messages already due on this thread, so loop() handles them,
			// returns and lets the thread end; without the quit, loop() would never return.
			final Looper pLooper = Looper.myLooper();
			new Handler().post(new Runnable()
			{
				public void run()
				{
					pLooper.quit();
				}
			});
			Looper.loop();
		}
		
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// When reached through the dismiss() in run(), bTaskOk already holds TaskMain's
			// result.
			if(bTaskOk)
				pListener.OnTaskSuccess();
			else
				pListener.OnTaskFail();
		}
	}
}
