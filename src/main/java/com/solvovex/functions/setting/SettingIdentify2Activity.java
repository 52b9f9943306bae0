package com.solvovex.functions.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * Second identification screen, between SettingIdentifyActivity (which starts it with no extras)
 * and SettingIdentify3Activity. It states what happens next; the next button opens the final
 * screen, which closes the flow back to SettingPrivacyActivity. No identity action exists on the
 * server, so nothing is sent.
 */
public class SettingIdentify2Activity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;
	private LinearLayout layout_btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_identify2);
		init();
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
		tintManager.setStatusBarTintResource(0);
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

		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
		layout_btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingIdentify2Activity.this, SettingIdentify3Activity.class);
				startActivity(intent);
			}
		});
	}
}
