/*
 * Privacy settings screen whose rows either open another settings screen or change a three-way
 * choice shown by tick images. init looks up the rows, registers this activity as each row's click
 * listener and ticks the first choice; onClick then branches on the tapped view's id. The
 * blacklist, not-see and identify rows each start a separate activity with an explicit Intent. The
 * all, guanzhu and fensi rows switch which image carries the tick. The choice is held only in
 * those images, so it resets on every create.
 */
package com.solvovex.functions.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 隐私
 * 
 */
public class SettingPrivacyActivity extends BaseBarTintActivity implements
		OnClickListener {

	private LinearLayout layout_blacklist;
	private LinearLayout layout_not_show;
	private LinearLayout layout_not_see;
	private LinearLayout layout_all;
	private LinearLayout layout_guanzhu;
	private LinearLayout layout_fensi;
	private LinearLayout layout_renzheng;
	private ImageView iv_all;
	private ImageView iv_guanzhu;
	private ImageView iv_fensi;

	private TextView tv_reminder1, tv_reminder2, tv_reminder3, tv_reminder4, tv_renzheng;
	private CheckBox ck_tuijian;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_privacy);

		init();
		updateUI();
	}

	/**
	 * On every start, sets the header drawable as the status-bar tint at 0.55 alpha, in the same
	 * way as the picture-mode screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header); // 设置状态栏资源
		tintManager.setStatusBarAlpha((float) 0.55);
	}

	/**
	 * Resets the tint resource and alpha to zero once the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(Color.TRANSPARENT);
		tintManager.setStatusBarAlpha(0);
	}

	private CustomTopBar id_topbar;
	/**
	 * Depends on setContentView having run in onCreate. The top bar's back and close buttons both
	 * just finish this screen.
	 */
	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		// 头部文字
		id_topbar.setTopbarTitle("隐私");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		// 标题栏背景色
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));

		id_topbar.setTopbarRightLayoutHide();

		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
				
		layout_blacklist = (LinearLayout) findViewById(R.id.layout_blacklist);
		layout_not_show = (LinearLayout) findViewById(R.id.layout_not_show);
		layout_not_see = (LinearLayout) findViewById(R.id.layout_not_see);
		layout_all = (LinearLayout) findViewById(R.id.layout_all);
		layout_guanzhu = (LinearLayout) findViewById(R.id.layout_guanzhu);
		layout_fensi = (LinearLayout) findViewById(R.id.layout_fensi);
		layout_renzheng = (LinearLayout) findViewById(R.id.layout_renzheng);
		iv_all = (ImageView) findViewById(R.id.iv_all);
		iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
		iv_fensi = (ImageView) findViewById(R.id.iv_fensi);
		
		// Clearing all three and then ticking iv_all repeats the pattern onClick uses, so each
		// create starts with only the all row marked, whatever was picked before.
		iv_all.setImageResource(0);
		iv_guanzhu.setImageResource(0);
		iv_fensi.setImageResource(0);		
		iv_all.setImageResource(R.drawable.img_yes_flag);

		tv_reminder1 = (TextView) findViewById(R.id.tv_reminder1);
		tv_reminder2 = (TextView) findViewById(R.id.tv_reminder2);
		tv_reminder3 = (TextView) findViewById(R.id.tv_reminder3);
		tv_reminder4 = (TextView) findViewById(R.id.tv_reminder4);		
		tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
		
		ck_tuijian = (CheckBox) findViewById(R.id.ck_tuijian);
		// Centres the fourth reminder text both horizontally and vertically; the other text views
		// keep their layout settings.
		tv_reminder4.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		layout_blacklist.setOnClickListener(this);
		layout_not_show.setOnClickListener(this);
		layout_not_see.setOnClickListener(this);
		layout_all.setOnClickListener(this);
		layout_guanzhu.setOnClickListener(this);
		layout_fensi.setOnClickListener(this);
		layout_renzheng.setOnClickListener(this);

	}

	public void updateUI() {
		
	}
	
	/**
	 * Each navigation case builds a fresh Intent and calls startActivity, not
	 * startActivityForResult, so this screen receives nothing back from the screens it opens.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.layout_blacklist:
				intent = new Intent();
				intent.setClass(context, BlackListActivity.class);
				startActivity(intent);
				break;
				
			case R.id.layout_not_see:
				intent = new Intent();
				intent.setClass(context, NotSeeActivity.class);
				startActivity(intent);
				break;
				
			// This case and the next two form a single-choice group: each clears every tick, then
			// ticks its own row. For example, tapping fensi after all leaves only iv_fensi showing
			// the flag.
			case R.id.layout_all:
				iv_all.setImageResource(0);
				iv_guanzhu.setImageResource(0);
				iv_fensi.setImageResource(0);
				iv_all.setImageResource(R.drawable.img_yes_flag);
				break;
				
			case R.id.layout_guanzhu:
				iv_all.setImageResource(0);
				iv_guanzhu.setImageResource(0);
				iv_fensi.setImageResource(0);
				iv_guanzhu.setImageResource(R.drawable.img_yes_flag);
				break;
				
			case R.id.layout_fensi:
				iv_all.setImageResource(0);
				iv_guanzhu.setImageResource(0);
				iv_fensi.setImageResource(0);
				iv_fensi.setImageResource(R.drawable.img_yes_flag);
				break;
			
				
			case R.id.layout_renzheng:
				intent = new Intent();
				intent.setClass(context, SettingIdentifyActivity.class);
				startActivity(intent);
				
				break;
				
			// Any id without a case leaves the screen unchanged.
			default:
				break;
		}
	}
}
