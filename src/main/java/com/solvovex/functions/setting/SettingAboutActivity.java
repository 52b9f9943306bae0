/*
 * Shows an about screen with a top bar and four tappable rows. init finds the rows and registers
 * the activity itself as their click listener, so taps arrive in onClick keyed by view id. Both
 * top-bar buttons close the screen. onStart applies a translucent status-bar tint, and onDestroy
 * clears it.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 设置 相关于
 */
public class SettingAboutActivity extends BaseBarTintActivity implements View.OnClickListener {
	private CustomTopBar id_topbar;
	
	/**
	 * These four rows are the only views that init assigns and attaches the click listener to.
	 */
	private LinearLayout layout_pingfen, layout_guide, layout_desc,layout_notice;
	
	private ImageView iv_all, iv_fensi, iv_guanzhu;
	private CheckBox ck_tuijian;
	private TextView tv_reminder1, tv_reminder2,tv_reminder3,tv_reminder4,tv_renzheng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		
		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Applied on each start so the tint returns whenever the screen becomes visible again.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(0.55f);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resource 0 with alpha 0 removes the tint that onStart applied.
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0.0f);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("关于身价");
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
		
		layout_pingfen = (LinearLayout) findViewById(R.id.layout_pingfen);
		layout_guide = (LinearLayout) findViewById(R.id.layout_guide);
		layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
		layout_notice = (LinearLayout) findViewById(R.id.layout_notice);
		
		// All four rows share the activity as one listener, and onClick tells them apart by view
		// id.
		layout_pingfen.setOnClickListener(this);
		layout_guide.setOnClickListener(this);
		layout_desc.setOnClickListener(this);
		layout_notice.setOnClickListener(this);
	}

	public void updateUI() {

	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; a tap on an id with no matching case does nothing.
		switch (v.getId()) {
		
		}
	}
}
