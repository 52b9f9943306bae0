/*
 * Shows the first real-name verification step, with name and card-number fields under a white top
 * bar whose back button finishes the screen. init binds the views and wires the buttons. The next
 * button opens SettingIdentify2Activity with an intent that carries no extras. The status bar tint
 * is set in onStart and reset to resource 0 and alpha 0 in onDestroy.
 */
package com.solvovex.functions.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

public class SettingIdentifyActivity extends BaseBarTintActivity{

	private CustomTopBar id_topbar;
	private EditText et_name,et_card_no;
	private TextView tv_next;
	private LinearLayout layout_btn_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify);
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
		// The right part of the bar is hidden. The left button uses the grey selector with the
		// back icon, and tapping it only finishes this screen.
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_name = (EditText) findViewById(R.id.et_name);
		et_card_no = (EditText) findViewById(R.id.et_card_no);
		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
		tv_next = (TextView) findViewById(R.id.tv_next);
		
		// Next leads on to SettingIdentify2Activity while this screen stays in the back stack,
		// because this listener does not call finish.
		layout_btn_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingIdentifyActivity.this, SettingIdentify2Activity.class);
				startActivity(intent);
			}
		});
		
		
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	public void updateUI(){
		
	}
}
