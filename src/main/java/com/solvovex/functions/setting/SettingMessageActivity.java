/*
 * Lays out the new-message notification settings: a message-settings row, a time-settings row and
 * five check boxes under a white top bar. init binds every view and gives the top bar both a back
 * button and a close button, and each of them only calls finish. Both rows are routed to this
 * activity's own onClick. The status bar tint is set in onStart and reset to resource 0 and alpha
 * 0 in onDestroy.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

public class SettingMessageActivity extends BaseBarTintActivity implements OnClickListener{

	private CustomTopBar id_topbar;
	private TextView tv_setting_msg;
	private CheckBox ck_setting_msgshow,ck_sound,ck_zhendong,ck_miandarao,ck_birth;
	private LinearLayout layout_setting_msg, layout_setting_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_message);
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
		id_topbar.setTopbarTitle("新消息通知");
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
		
		// Unlike the other setting screens here, this bar shows its right side, with a close icon.
		// That button finishes the screen exactly as the back button does.
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout_setting_msg = (LinearLayout) findViewById(R.id.layout_setting_msg);
		layout_setting_time = (LinearLayout) findViewById(R.id.layout_setting_time);
		tv_setting_msg = (TextView) findViewById(R.id.tv_setting_msg);
		ck_setting_msgshow = (CheckBox) findViewById(R.id.ck_setting_msgshow);
		ck_sound = (CheckBox) findViewById(R.id.ck_sound);
		ck_zhendong = (CheckBox) findViewById(R.id.ck_zhendong);
		ck_miandarao = (CheckBox) findViewById(R.id.ck_miandarao);
		ck_birth = (CheckBox) findViewById(R.id.ck_birth);
		
		// Both rows share the activity as their listener rather than each getting its own
		// anonymous one.
		layout_setting_msg.setOnClickListener(this);
		layout_setting_time.setOnClickListener(this);
	}

	public void updateUI(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
}
