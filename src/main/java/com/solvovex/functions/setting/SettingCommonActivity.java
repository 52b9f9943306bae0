/*
 * General settings screen: init finds five rows, two checkboxes and a reminder label, and
 * registers the activity as the listener for the rows. onClick handles two row ids: the
 * picture-display row opens SettingPicShowModelActivity, and the clean-cache row hands off to
 * ClearCacheUtil.showClearCache. Taps on the video, font-size and font-style rows reach onClick
 * but match no case. onStart applies a translucent status-bar tint, and onDestroy removes it.
 */
package com.solvovex.functions.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.ClearCacheUtil;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 设置 通用
 */
public class SettingCommonActivity extends BaseBarTintActivity implements View.OnClickListener {
	private CustomTopBar id_topbar;

	private LinearLayout layout_pic_intelligence, layout_video_intelligence, layout_font_size,
			layout_font_style, layout_clean_cache;
	private TextView tv_reminder1;

	/**
	 * Looked up in init, but no listener is attached, so toggling them only changes their
	 * on-screen state.
	 */
	private CheckBox ck_setting_msgshow, ck_model_night;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_common);

		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		// Applied in onStart, so the tint is reapplied each time the screen becomes visible.
		tintManager.setStatusBarAlpha(0.55f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		// Resource 0 with alpha 0 clears the tint set in onStart.
		tintManager.setStatusBarAlpha(0.0f);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("通用");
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
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_pic_intelligence = (LinearLayout) findViewById(R.id.layout_pic_intelligence);
		layout_video_intelligence = (LinearLayout) findViewById(R.id.layout_video_intelligence);
		layout_font_size = (LinearLayout) findViewById(R.id.layout_font_size);
		layout_font_style = (LinearLayout) findViewById(R.id.layout_font_style);
		layout_clean_cache = (LinearLayout) findViewById(R.id.layout_clean_cache);

		tv_reminder1 = (TextView) findViewById(R.id.tv_reminder1);

		ck_setting_msgshow = (CheckBox) findViewById(R.id.ck_setting_msgshow);
		ck_model_night = (CheckBox) findViewById(R.id.ck_model_night);

		// All five rows share the activity as their listener, and onClick tells them apart by view
		// id.
		layout_pic_intelligence.setOnClickListener(this);
		layout_video_intelligence.setOnClickListener(this);
		layout_font_size.setOnClickListener(this);
		layout_font_style.setOnClickListener(this);
		layout_clean_cache.setOnClickListener(this);
	}

	public void updateUI() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pic_intelligence:
			Intent intent1 = new Intent();
			intent1.setClass(this, SettingPicShowModelActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_clean_cache:
			// A new ClearCacheUtil is built from the inherited context on each tap, and it drives
			// the cache-clearing step itself.
			new ClearCacheUtil(context).showClearCache();
			break;
		}
	}
}
