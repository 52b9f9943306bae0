/*
 * Shows the rights-protection report screen: four cause rows under a top bar whose back and close
 * buttons both finish the activity. init binds the rows and their text views and makes the
 * activity each row's click listener, and onClick dispatches on the tapped view's id.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 类描述： 维权举报
 * 
 */
public class FeedBackActivity extends BaseBarTintActivity implements View.OnClickListener {
	private CustomTopBar id_topbar;

	/**
	 * Clickable cause rows; init registers the activity as the listener for all four.
	 */
	private LinearLayout layout_cause01;
	private LinearLayout layout_cause02;
	private LinearLayout layout_cause03;
	private LinearLayout layout_cause04;

	private TextView tv_cause01;
	private TextView tv_cause02;
	private TextView tv_cause03;
	private TextView tv_cause04;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tints the status bar with the header drawable at 55% opacity whenever the activity
		// becomes visible.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 通知栏所需颜色
		tintManager.setStatusBarAlpha(0.55f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the tint resource and alpha that onStart set.
		tintManager.setStatusBarTintResource(0);// 通知栏所需颜色
		tintManager.setStatusBarAlpha(0);
	}

	public void init() {
		// Header区域
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("维权举报");// 主标题
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));// 标题字体颜色
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));// 标题背景
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		// set the left button info and
		// implement
		// onclickListener
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		// Back and close both just finish the activity.
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// set the right button info and
		// implement
		// onclickListener
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		layout_cause01 = (LinearLayout) findViewById(R.id.layout_cause01);
		layout_cause02 = (LinearLayout) findViewById(R.id.layout_cause02);
		layout_cause03 = (LinearLayout) findViewById(R.id.layout_cause03);
		layout_cause04 = (LinearLayout) findViewById(R.id.layout_cause04);

		tv_cause01 = (TextView) findViewById(R.id.tv_cause01);
		tv_cause02 = (TextView) findViewById(R.id.tv_cause02);
		tv_cause03 = (TextView) findViewById(R.id.tv_cause03);
		tv_cause04 = (TextView) findViewById(R.id.tv_cause04);

		layout_cause01.setOnClickListener(this);
		layout_cause02.setOnClickListener(this);
		layout_cause03.setOnClickListener(this);
		layout_cause04.setOnClickListener(this);
	}

	public void updateUI() {
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Each cause row has its own case keyed by view id; any other id falls to default.
		switch (v.getId()) {
		case R.id.layout_cause01:

			break;
		case R.id.layout_cause02:

			break;
		case R.id.layout_cause03:

			break;
		case R.id.layout_cause04:

			break;
		default:
			break;
		}
	}
}
