/*
 * Main settings menu: eight rows all use the activity as their click listener, and onClick maps
 * the tapped row's id to a destination. Most rows start another settings activity; help and about
 * open MainWebActivity with type, url and title extras. Sign out clears the login fields on the
 * application object and returns to SolvovexMainActivity with FLAG_ACTIVITY_CLEAR_TOP. While
 * visible, the status bar is tinted solid black, and onDestroy resets it.
 */
package com.solvovex.functions.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solvovex.CustomApplication;
import com.solvovex.MainWebActivity;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.SolvovexMainActivity;
import xrz.solvovex.R;

/**
 * 设置
 */
public class SettingActivity extends BaseBarTintActivity implements View.OnClickListener {
	private CustomTopBar id_topbar;

	private LinearLayout layout_safe, layout_newmessage, layout_tongyong, layout_yinsi, layout_help, layout_feedback, layout_about, layout_signout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Unlike the sibling settings screens, which use a drawable at alpha 0.55, this one uses
		// plain black at full opacity.
		tintManager.setStatusBarTintColor(Color.BLACK);
		tintManager.setStatusBarAlpha(1.0f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resource 0 with alpha 0 removes the tint applied in onStart.
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0.0f);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("设置");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_close_btn);
		// The right button does the same as the left one and finishes the activity.
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_safe = (LinearLayout) findViewById(R.id.layout_safe);
		layout_newmessage = (LinearLayout) findViewById(R.id.layout_newmessage);
		layout_tongyong = (LinearLayout) findViewById(R.id.layout_tongyong);
		layout_yinsi = (LinearLayout) findViewById(R.id.layout_yinsi);
		layout_help = (LinearLayout) findViewById(R.id.layout_help);
		layout_feedback = (LinearLayout) findViewById(R.id.layout_feedback);
		layout_about = (LinearLayout) findViewById(R.id.layout_about);
		layout_signout = (LinearLayout) findViewById(R.id.layout_signout);

		// One shared listener for all eight rows; a row is only acted on if onClick has a case for
		// its id.
		layout_safe.setOnClickListener(this);
		layout_newmessage.setOnClickListener(this);
		layout_tongyong.setOnClickListener(this);
		layout_yinsi.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_signout.setOnClickListener(this);

	}

	public void updateUI() {

	}

	@Override
	public void onClick(View v) {
		// Each case builds a fresh explicit Intent for its target; the row ids come from the
		// setting layout.
		switch (v.getId()) {
		case R.id.layout_safe:
			Intent intent0 = new Intent();
			intent0.setClass(this, AccountSafeActivity.class);
			startActivity(intent0);
			break;
		case R.id.layout_newmessage:
			Intent intent1 = new Intent();
			intent1.setClass(this, SettingMessageActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_tongyong:
			Intent intent2 = new Intent();
			intent2.setClass(this, SettingCommonActivity.class);
			startActivity(intent2);
			break;
		case R.id.layout_yinsi:
			Intent intent3 = new Intent();
			intent3.setClass(this, SettingPrivacyActivity.class);
			startActivity(intent3);
			break;
		case R.id.layout_help:
			Intent intent5 = new Intent();
			// Help and about both go through the same web activity and differ only in their url
			// and title extras.
			intent5.setClass(context, MainWebActivity.class);
			// The extra keys "type", "url" and "title" must match the names MainWebActivity reads
			// them by.
			intent5.putExtra("type","01");
			intent5.putExtra("url", AppConstants.URL_help);
			intent5.putExtra("title", "帮助");
			startActivity(intent5);
			break;
		case R.id.layout_feedback:
			Intent intent6 = new Intent();
			intent6.setClass(context, SettingFeedbackActivity.class);
			startActivity(intent6);
			break;
		case R.id.layout_about:
			Intent intent7 = new Intent();
			intent7.setClass(context, MainWebActivity.class);
			intent7.putExtra("type", "01");
			intent7.putExtra("url", AppConstants.URL_aboutus);
			intent7.putExtra("title", "关于");
			startActivity(intent7);
			break;
		case R.id.layout_signout:
			// 删除当前登录应用对象
			CustomApplication.app.isLogin = false;
			// Login state is cleared before the main activity starts, so it already sees the user
			// as logged out when it comes to the front.
			CustomApplication.app.loginObj = null;

			Intent intent8 = new Intent();
			intent8.setClass(this, SolvovexMainActivity.class);
			// If SolvovexMainActivity is already in the task, every activity above it, this one
			// included, is finished. Otherwise a new instance is started.
			intent8.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent8);

			break;
		}
	}
}
