/*
 * Lets the logged-in user change the account email. init fills the field from
 * CustomApplication.app.loginObj, and the save button checks the text before EditEmailTask sends
 * it through edit_email with the stored username. Only a reply with status 1 writes the new
 * address into loginObj and closes the screen. Otherwise the server message, or 请求失败 when there is
 * no reply, is shown and the user can try again.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 设置邮箱. Saves the typed email through edit_email; on success the logged-in account keeps the
 * new email (AccountSafeActivity redraws it on resume) and the screen closes.
 */
public class SettingEmailActivity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;
	private EditText et_email;
	private TextView tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_email);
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
		// super.onDestroy runs first and takes the activity out of ExitApplication; then the tint
		// resource and alpha set in onStart go back to 0.
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("设置邮箱");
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

		et_email = (EditText) findViewById(R.id.et_email);
		tv_save = (TextView) findViewById(R.id.tv_save);
		// Needs a logged-in user, because loginObj is used here without a null check.
		et_email.setText(CustomApplication.app.loginObj.getEmail());

		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = et_email.getText().toString().trim();
				if (email.length() == 0) {
					UtilsToast.showToastShort(context, "请输入邮箱");
					return;
				}
				if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					UtilsToast.showToastShort(context, "邮箱格式不正确");
					return;
				}
				TaskRunBackground.RunTaskWithMsg(context, new EditEmailTask(email), context.getResources().getString(R.string.message_loading));
			}
		});
	}

	// 修改邮箱
	public class EditEmailTask implements TaskBackgroundListener {
		/**
		 * Stays null when edit_email gives no reply; OnTaskSuccess then shows 请求失败.
		 */
		BaseDataObject dataObj = null;
		String email = "";

		public EditEmailTask(String email) {
			this.email = email;
		}

		@Override
		public boolean TaskMain() {
			String username = CustomApplication.app.loginObj.getUsername();
			HttpInterfaces mHttp = new HttpInterfaces(context);
			dataObj = mHttp.edit_email(username, email);
			// Returns true whatever edit_email gave; OnTaskSuccess reads dataObj to tell success
			// from failure.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
				// The local account changes only after the server accepts the address, so loginObj
				// never holds an email the server did not accept.
				CustomApplication.app.loginObj.setEmail(email);
				finish();
			} else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else {
				UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}
}
