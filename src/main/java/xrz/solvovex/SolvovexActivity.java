/*
 * Runs a five-tab bottom navigation whose radio buttons route clicks through a main-thread
 * Handler. onClick maps the clicked button to an index and, only if it differs from the committed
 * selectIndex, posts it as a message. The handler runs any per-index action (only index 3 has one,
 * three test toasts), commits the index and re-checks the matching button. The back key returns to
 * tab 0 before a double press within two seconds exits.
 */
package xrz.solvovex;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solvovex.ExitApplication;
import com.solvovex.base.activity.BaseBarTintFragmentActivity;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.SystemBarTintManager;
import com.solvovex.util.widget.CustomTopBar;

public class SolvovexActivity extends BaseBarTintFragmentActivity implements
		View.OnClickListener {
	private CustomTopBar id_topbar;
	private FrameLayout container;
	private int[] nav_rbs_id;
	private RadioButton[] nav_rbs;
	/**
	 * selectIndex is the committed tab; currentClickIndex is the latest click waiting for the
	 * handler.
	 */
	private int selectIndex=0,currentClickIndex=0;
	private RadioGroup rg_bottom_nav;
	private Handler mainHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_main);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true, false, false);
		}
		tintManager=new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.sky_blue);
		tintManager.setStatusBarAlpha(1f);
		init();
		updateUI();
		// Both indices are still 0, so this click only checks the first button and sends no
		// message.
		nav_rbs[0].performClick();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	public void init(){
		nav_rbs_id=new int[]{R.id.nav_rb01,R.id.nav_rb02,
				R.id.nav_rb03,R.id.nav_rb04,R.id.nav_rb05};
		
		id_topbar=(CustomTopBar) findViewById(R.id.id_topbar);
		nav_rbs=new RadioButton[nav_rbs_id.length];
		// nav_rbs[i] follows the order of nav_rbs_id, which is the same order onClick uses to map
		// ids to indices.
		for(int i=0;i<nav_rbs_id.length;i++){
			RadioButton nav_rb=(RadioButton) findViewById(nav_rbs_id[i]);
			nav_rb.setOnClickListener(this);
			nav_rbs[i]=nav_rb;

		}
		// A no-argument Handler binds to the looper of the thread calling init, here the main
		// thread from onCreate.
		mainHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// IsClickSuccess is never cleared in this handler, so every message commits its
				// index.
				boolean IsClickSuccess=true;
				switch (msg.what) {
					case 3:
						UtilsToast.showToastShort(getApplicationContext(),
								"This is a test toast1!");
						UtilsToast.showToastView(getApplicationContext(),
								UtilsToast.getToastViewDefault(getApplicationContext(),
										R.drawable.ic_launcher, "This is a test toast2!!!", 1),
								1, Gravity.CENTER, 0, 0);
						UtilsToast.showToastShort(getApplicationContext(),
								"This is a test toast3!!!");
						break;
					default:
						break;
				}
				if(IsClickSuccess){
					selectIndex=currentClickIndex;
				}
				// Re-checking the committed button keeps the radio state in step with selectIndex.
				nav_rbs[selectIndex].setChecked(true);
			}
		};
		
	}
	public void updateUI(){
		id_topbar.setTopbarTitle("首页");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
	}

	@Override
	public void onClick(View v) {
		// Reset so an unrecognised id falls back to tab 0.
		currentClickIndex=0;
		switch (v.getId()) {
		case R.id.nav_rb01:
			currentClickIndex=0;
			break;
		case R.id.nav_rb02:
			currentClickIndex=1;
			break;
		case R.id.nav_rb03:
			currentClickIndex=2;
			break;
		case R.id.nav_rb04:
			currentClickIndex=3;
			break;
		case R.id.nav_rb05:
			currentClickIndex=4;
			break;
		default:
			break;
		}
		// Example: on tab 0, clicking the fifth button posts what=4, and the handler's default
		// branch sets selectIndex to 4. Clicking the current tab again posts nothing.
		if(selectIndex!=currentClickIndex){
			Message msg=new Message();
			msg.what=currentClickIndex;
			mainHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Time of the last "press again" toast; starting at 0 makes the first back press on tab 0 show
	 * the toast.
	 */
	long mExitTime=0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && 
				event.getAction()== KeyEvent.ACTION_DOWN && event.getRepeatCount()==0){
			// back goes to the first tab first, then needs a second press within 2s to exit
			if(selectIndex!=0){
				// Goes through onClick and the handler, so selectIndex changes only when the
				// message is handled.
				nav_rbs[0].performClick();
			}else{
				if((System.currentTimeMillis()-mExitTime)>2000){
					Toast.makeText(this, "再次点击返回退出", Toast.LENGTH_SHORT).show();
					mExitTime=System.currentTimeMillis();
				}else{
					ExitApplication.getInstance().exitAndKillProcess(this);
				}
			}
			// Returning true consumes the back press, so the default back handling does not run.
			flag=true;
		}else{
			flag=super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
