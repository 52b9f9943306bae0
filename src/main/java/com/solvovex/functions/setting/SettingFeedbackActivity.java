/*
 * Collects feedback text and a contact, rejects empty content on the spot, and otherwise runs a
 * FeedbackTask through TaskRunBackground with the loading message. The task's TaskMain sends the
 * request and keeps the reply in dataObj. OnTaskSuccess then reads that reply to choose the toast
 * and to decide whether to close the screen.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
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
 * 意见反馈. Sends the content and an optional contact through feedback, under the logged-in
 * username or "" when logged out (settings are reachable without login), and closes on success.
 */
public class SettingFeedbackActivity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;
	private EditText et_content, et_contact;
	private TextView tv_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set on every start: the header drawable goes behind the status bar at 55% opacity, and
		// onDestroy resets both to none.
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
		id_topbar.setTopbarTitle("意见反馈");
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

		et_content = (EditText) findViewById(R.id.et_content);
		et_contact = (EditText) findViewById(R.id.et_contact);
		tv_send = (TextView) findViewById(R.id.tv_send);

		tv_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so content of only spaces counts as empty and gets a
				// toast without any request.
				String content = et_content.getText().toString().trim();
				if (content.length() == 0) {
					UtilsToast.showToastShort(context, "请输入反馈内容");
					return;
				}
				String contact = et_contact.getText().toString().trim();
				// The trimmed values are copied into the task at click time; the contact may be
				// empty.
				TaskRunBackground.RunTaskWithMsg(context, new FeedbackTask(content, contact), context.getResources().getString(R.string.message_loading));
			}
		});
	}

	// 提交反馈
	public class FeedbackTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		String content = "";
		String contact = "";

		public FeedbackTask(String content, String contact) {
			this.content = content;
			this.contact = contact;
		}

		@Override
		public boolean TaskMain() {
			// isLogin is checked first, so loginObj is read only while logged in.
			String username = CustomApplication.app.isLogin ? CustomApplication.app.loginObj.getUsername() : "";
			HttpInterfaces mHttp = new HttpInterfaces(context);
			dataObj = mHttp.feedback(username, content, contact);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 means success: show the server's message and close. Any other status shows
			// the server's message and keeps the screen open for another try, and no reply at all
			// gets a generic failure toast.
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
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
			// Failure shows nothing and leaves the screen as it is.
			return true;
		}
	}
}
