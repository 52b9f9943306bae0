/*
 * Starts a payment password reset by showing which phone number the reset is for and offering two
 * ways to verify the user. Each of the two rows opens SettingPayPwdValidActivity with a fromTo
 * extra: 0 to verify by phone number, 1 to verify by the old payment password. The number comes
 * from the login object in CustomApplication. The status bar tint is set in onStart and reset to
 * resource 0 and alpha 0 in onDestroy.
 */
package com.solvovex.functions.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

public class SettingPayPwdResetActivity extends BaseBarTintActivity{

	private CustomTopBar id_topbar;
	private LinearLayout layout_forget, layout_reminder;
	private TextView tv_forget,tv_reminder,tv_reminder1;
	private LinearLayout layout_next;
	private TextView tv_next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pay_pwd_reset);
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
		id_topbar.setTopbarTitle("重置支付密码");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftText("取消");
		id_topbar.setLeftTextColor(getResources().getColor(R.color.grey));
		id_topbar.setTopbarLeftResource(R.drawable.selector_btn_grey1);
		id_topbar.setTopbarLeftListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		tv_reminder1 = (TextView) findViewById(R.id.tv_reminder1);
		
		tv_reminder1 = (TextView) findViewById(R.id.tv_reminder1);
		layout_next = (LinearLayout) findViewById(R.id.layout_next);
		tv_next = (TextView) findViewById(R.id.tv_next);
		
		layout_forget = (LinearLayout) findViewById(R.id.layout_forget);
		layout_reminder = (LinearLayout) findViewById(R.id.layout_reminder);
		
		
		String m_mob_str = CustomApplication.app.loginObj.getMobile();
		// Only an 11-character number is masked: characters 3 to 6 become four asterisks, so
		// 12345678901 shows as 123****8901. A number of any other length is shown in full.
		if(m_mob_str.length() == 11) {
			m_mob_str = m_mob_str.substring(0, 3) + "****" + m_mob_str.substring(7, m_mob_str.length());
		}
		tv_reminder1.setText("你正在为"+m_mob_str+"重置支付密码");
		
		// The next button is hidden from the start, and nothing in this class shows it again.
		layout_next.setVisibility(View.GONE);
		
		// This screen stays open under the verification screen, because neither row calls finish.
		layout_forget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingPayPwdResetActivity.this, SettingPayPwdValidActivity.class);
				intent.putExtra("fromTo", 0);//0：通过手机号验证
				startActivity(intent);
			}
		});
		layout_reminder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingPayPwdResetActivity.this, SettingPayPwdValidActivity.class);
				intent.putExtra("fromTo", 1);//1：通过原支付密码验证
				startActivity(intent);
			}
		});
		
		
		
	}

	public void updateUI(){
		
	}

}
