/*
 * Shows the last real-name verification screen, which counts down five seconds and then closes
 * itself. onCreate binds the views and wires the buttons in init, then updateUI builds and starts
 * the timer. The timer's onFinish and the next button leave the same way: the ExitApplication call
 * with SettingPrivacyActivity, then finish. onStop cancels the timer and onRestart starts it
 * again. The status bar tint is set in onStart and reset to resource 0 and alpha 0 in onDestroy.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.ExitApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

public class SettingIdentify3Activity extends BaseBarTintActivity implements OnClickListener{

	private CustomTopBar id_topbar;
	private ImageView iv_pic1;
	private TextView tv_pic1,tv_reminder,tv_next;
	private LinearLayout layout_btn_next;
	//=========================================倒数计时器===================================================
	CountDownTimer downTimer = null;
	//======================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify3);
		init();
		updateUI();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 设置上方状态栏设置背景
		tintManager.setStatusBarAlpha(0.55f);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);// 设置上方状态栏设置背景
		tintManager.setStatusBarAlpha(0f);
	}
	
	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("实名认证");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_pic1 = (ImageView) findViewById(R.id.iv_pic1);
		tv_pic1 = (TextView) findViewById(R.id.tv_pic1);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
		tv_next = (TextView) findViewById(R.id.tv_next);
		
		layout_btn_next.setOnClickListener(this);
	}

	public void updateUI(){
		// The timer is kept in downTimer so that onStop and onRestart, which both check it for
		// null, can cancel it and start it again.
		downTimer = new CountDownTimer(5000, 1000) { //5000 表示倒计时总时间5秒，后面是递减时间是1秒(1000)
			public void onTick(long millisUntilFinished) {
				// Integer division truncates the time left, so 4,998 ms shows 4 and 1,200 ms shows
				// 1.
				tv_next.setText("立即关闭（" + millisUntilFinished / 1000 + "秒后自动关闭）");
			}
			public void onFinish() {
				tv_next.setText("立即关闭");
				// This is the same exit as the next button in onClick, so waiting out the count
				// and tapping next end the same way.
				ExitApplication.getInstance().popAllActivityToExpectOne(SettingPrivacyActivity.class);
				finish();
			}
		};
		downTimer.start();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The timer starts in onCreate and starts again in onRestart, so the screen still
		// auto-closes after it returns.
		if(downTimer != null) {
			downTimer.cancel();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if(downTimer != null) {
			// CountDownTimer.start() counts down from the full five seconds again, not from the
			// point where onStop cancelled it.
			downTimer.start();
		}
	}
	@Override
	public void onClick(View v) {
		// Only the next button is registered with this listener, in init. Any other id falls to
		// the empty default.
		switch (v.getId()) {
		case R.id.layout_btn_next:
			ExitApplication.getInstance().popAllActivityToExpectOne(SettingPrivacyActivity.class);
			this.finish();
			break;

		default:
			break;
		}
	}
	
}
