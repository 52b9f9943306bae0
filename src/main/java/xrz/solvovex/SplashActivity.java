/*
 * Shows a splash image, then sends the launch to the guide or the main activity, first offering
 * network settings when no connection is found. onCreate builds a Handler whose messages drive
 * navigation, plus a two-second CountDownTimer. With a network, the timer runs and, when it
 * finishes, calls initDataAndStartMain; without one, a GO_SETNETWORK message opens a dialog one
 * second later. Dismissing the dialog, choosing cancel, or returning from settings also reaches
 * initDataAndStartMain, which reads the isFirstIn preference that GuideActivity clears and sends
 * GO_GUIDE or GO_HOME. onDestroy stops the timer and drops pending messages, so nothing navigates
 * after the activity is gone.
 */
package xrz.solvovex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovex.CustomApplication;
import com.solvovex.CustomConstants;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.NetUtil;
import com.solvovex.util.UtilsDebug;
import com.solvovex.util.widget.MyDialog;

import io.vov.vitamio.LibsChecker;

/**
 * @Description: App启动类
 */
public class SplashActivity extends BaseBarTintActivity{

	private static final String TAG = "SplashActivity";
	/** 第一次进APP */
	public static final int GO_GUIDE = 2;
	/** 进入登录注册选择页 */
	public static final int GO_MAIN = 1;
	/** 没开启网络 */
	public final static int GO_SETNETWORK = 3;
	/** 进入主页 */
	public final static int GO_HOME = 4;
	private TextView txt_version;
	private ImageView iv_bg, iv_logo;
	private Handler mHandler;
	private CountDownTimer downTimer = null;
	private boolean isInitVideo = true;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// When an existing task is brought to the front, the splash finishes without building
		// anything, leaving mHandler and downTimer null; onDestroy checks for that.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {  
		    finish();  
		}else{
			setContentView(R.layout.activity_splash);
			txt_version = (TextView) findViewById(R.id.txt_version);
			txt_version.setVisibility(View.GONE);
			txt_version.setText(new StringBuilder("V").append(CustomApplication.app.getVersionName()));
			iv_bg = (ImageView)findViewById(R.id.iv_bg);
			iv_logo = (ImageView)findViewById(R.id.iv_logo);
			iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_splash));
			iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iv_logo.getLayoutParams();
			// Integer division runs first: a 1080-pixel-wide screen gives 1080/10 = 108, and times
			// 7 gives 756 pixels.
			layoutParams.width = CustomApplication.app.displayMetrics.widthPixels/10*7;
			iv_logo.setLayoutParams(layoutParams);
			iv_logo.setVisibility(View.GONE);
			mHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case GO_MAIN:
						goMain();
						break;
					case GO_GUIDE:
						goGuide();
						break;
					case GO_SETNETWORK:
						setNetworkDialog();
						break;
					case GO_HOME:
						goHome();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
				
			};
			// Runs 2000 ms in total with a tick about every 1000 ms; the ticks only log the time
			// remaining.
			downTimer = new CountDownTimer(2000, 1000) {  
			    @Override  
			    public void onTick(long millisUntilFinished) {  
			    	UtilsDebug.showLog_D(TAG, String.valueOf(millisUntilFinished));
			    }  
			    @Override  
			    public void onFinish() {  
			    	initDataAndStartMain();
			    }  
			};  
			int networkType = NetUtil.getNetworkType(this);
			// A network type of 0 is treated as no connection.
			if (networkType==0) {
				mHandler.sendEmptyMessageDelayed(GO_SETNETWORK, 1000);
			}else{
				downTimer.start(); 
			}
	}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Once the library check returns false, the flag stops it from running again on later
		// resumes.
		if (isInitVideo) {
			// VMPlayer需要运行加载的so
			if (!LibsChecker.checkVitamioLibs(this, false)) {
				isInitVideo = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (downTimer != null) {
			downTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	public void setNetworkDialog(){
		
		final MyDialog dialog = new MyDialog(this);
		dialog.setTitle("请打开网络连接");
		dialog.setMessage("网络连接不可用，立即设置？");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		// Back cancels the dialog and, like 取消, continues into the app.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				initDataAndStartMain();
			}
		});
		// “取消”与“设置”按钮的处理事件
		dialog.setOnButtonGroupClick("取消", new MyDialog.MyDialogListener() {
			@Override
			public void onClick() {
				initDataAndStartMain();
				dialog.dismiss();
			}
		}, "设置", new MyDialog.MyDialogListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS); 
				// The request code is 0, but onActivityResult acts on the result code alone.
				startActivityForResult(intent,0);
				dialog.dismiss();
			}
		});
		dialog.show();
	
	}
	
	private void goGuide(){
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	private void goMain(){
		Intent intent = new Intent(this, GotoActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void goHome(){
		Intent intent = new Intent(this, SolvovexMainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void initDataAndStartMain(){
		CustomConstants.IsFirstIn = CustomApplication.app.preferencesUtil.getValuesBoolean(
				"isFirstIn");
		if (!CustomConstants.IsFirstIn) {
			// Navigation goes through the handler rather than starting activities here, so the
			// timer, the dialog and the settings return all share the same message path.
			mHandler.sendEmptyMessage(GO_HOME);
		} else {
			mHandler.sendEmptyMessage(GO_GUIDE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a result code of 0 (Activity.RESULT_CANCELED) continues into the app, with a
		// warning first if the network is still down. Any other result leaves the splash showing.
		switch (resultCode) {
		case 0:
			if (NetUtil.getNetworkType(this)==0) {
				Toast.makeText(this, "网络连接仍不可用，无法访问服务器数据！", Toast.LENGTH_SHORT).show();
			}
			initDataAndStartMain();
			break;

		default:
			break;
		}
		
	}
}
