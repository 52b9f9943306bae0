/*
 * Activity screen that adds, edits or deletes an item on the server, based on whether the
 * launching Intent carries a "dataMap" extra. Without it the screen is in add mode, so saving runs
 * AddOpusTask and the delete row is hidden. With it the screen is in edit mode, so onCreate runs
 * OpusDetailTask to fill the fields, saving runs EditOpusTask and the delete row runs
 * DeleteOpusListTask. Each task is handed to TaskRunBackground.RunTaskWithMsg with a loading
 * message. Its TaskMain makes the HTTP call and stores the response in dataObj, and OnTaskSuccess
 * later reads that field to toast the server message and, on status 1, close the screen.
 */
package com.solvovex.functions.mainfirst;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ZuopinBaseObject;
import com.solvovex.http.model.ZuopinObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;

import java.util.HashMap;

import xrz.solvovex.R;

public class AddZuopinjiActivity extends BaseBarTintActivity {
	private CustomTopBar id_topbar;
	private EditText et_name;
	private EditText et_jianjie;
	private CheckBox ck_tuijian;
	private LinearLayout layout_btn_shanchu;
	private TextView tv_shanchu;
	/**
	 * Null means add mode; otherwise it must supply "itemid", and "title" is used to prefill the
	 * name field.
	 */
	HashMap<String, String> dataMap;

	/**
	 * Read from the "type" extra, defaulting to 0; only the delete task checks it.
	 */
	private int intype = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addzuopinji);
		init();
		updateUI();

		// This runs after init, so dataMap is already read and et_name and et_jianjie are bound
		// before the detail task's success handler writes to them.
		if (dataMap != null) {
			String itemid = dataMap.get("itemid");
			TaskRunBackground.RunTaskWithMsg(context, new OpusDetailTask(
					itemid),
					context.getResources().getString(R.string.message_loading));
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

        // The tint set here is reset in onDestroy, so other screens are not left with this header
        // background.
        tintManager.setStatusBarTintResource(R.drawable.bg_header);
        tintManager.setStatusBarAlpha(1.0f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0.0f);
	}

	public void init() {

		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);

		Intent intent = getIntent();
		intype = intent.getIntExtra("type", 0);
		// An absent extra yields null, which puts every later branch into add mode.
		dataMap = (HashMap<String, String>) intent
				.getSerializableExtra("dataMap");

		if (dataMap == null) {

			id_topbar.setTopbarTitle("添加专辑");
		} else {
			id_topbar.setTopbarTitle("编辑专辑");
		}

		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setRightText("保存");
		id_topbar.setRightTextColor(getResources().getColor(R.color.color_purple));
		id_topbar.setTopbarRightResource(R.drawable.selector_btn_grey1);

		id_topbar.setTopbarRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String name = et_name.getText().toString();
				String content = et_jianjie.getText().toString();

				// Name is validated before content, so only one toast shows per click; a value of
				// only spaces such as "   " trims to length 0 and is rejected.
				if (name.trim().length() == 0) {

					UtilsToast.showToastShort(context, "标题不能为空");
				} else if (content.trim().length() == 0) {

					UtilsToast.showToastShort(context, "内容不能为空");

				} else {

					String status = "";
					// Checked sends status "1" and unchecked sends "2"; no other value reaches the
					// tasks.
					if (ck_tuijian.isChecked()) {
						status = "1";
					} else {
						status = "2";
					}
					// Mode is chosen by the same dataMap test used for the title and the delete
					// row, so they always agree.
					if (dataMap == null) {
						// add
						TaskRunBackground.RunTaskWithMsg(context,
								new AddOpusTask(name, content, status),
								context.getResources().getString(
										R.string.message_loading));

					} else {
						// edit
						String itemid = dataMap.get("itemid");
						TaskRunBackground.RunTaskWithMsg(context,
								new EditOpusTask(itemid,name, content, status),
								context.getResources().getString(
										R.string.message_loading));
					}

				}

			}
		});

		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// These views are bound after the save listener is registered; this works because the
		// listener reads them only on click, after init has returned.
		et_name = (EditText) findViewById(R.id.et_name);
		et_jianjie = (EditText) findViewById(R.id.et_jianjie);
		ck_tuijian = (CheckBox) findViewById(R.id.ck_tuijian);
		layout_btn_shanchu = (LinearLayout) findViewById(R.id.layout_btn_shanchu);
		tv_shanchu = (TextView) findViewById(R.id.tv_shanchu);
		
		if (dataMap == null) {

			
			layout_btn_shanchu.setVisibility(View.GONE);
		} else {
			
			layout_btn_shanchu.setVisibility(View.VISIBLE);

			// Only the name is prefilled from the Intent; the description stays empty until the
			// detail request succeeds.
			et_name.setText("" + dataMap.get("title"));
		}
		 
		layout_btn_shanchu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type argument is always "1" here, whatever the "type" extra of the Intent
				// was.
				if (dataMap != null) {
					String itemid = dataMap.get("itemid");
					String type = "1";
					TaskRunBackground.RunTaskWithMsg(context,
							new DeleteOpusListTask(itemid,type),
							context.getResources().getString(
									R.string.message_loading));
					}
			}
		});
		
		
	}

	public void updateUI() {

	}

	private void showDialogWindow() {
		// Each of the three buttons only dismisses the dialog, and the dismiss listener does
		// nothing.
		View pview = LayoutInflater.from(context).inflate(
				R.layout.layout_window_dialog01, null);
		TextView tv_btn01 = (TextView) pview.findViewById(R.id.tv_btn01);
		TextView tv_btn02 = (TextView) pview.findViewById(R.id.tv_btn02);

		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);

		final CustomDialog builder = new CustomDialog(context,
				R.style.my_dialog).create(pview, true, 1.0f, 0.35f, 1.0f);
		builder.show();
		tv_btn01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_btn02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		builder.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		
	}

	public class AddOpusTask implements TaskBackgroundListener {

		/**
		 * Written by TaskMain and read by OnTaskSuccess; it stays null if the call returned
		 * nothing, which the success handler reports with a fixed failure text.
		 */
		BaseDataObject dataObj = null;
		private String title = "";
		private String content = "";
		private String status = "";

		public AddOpusTask(String title, String content, String status) {

			this.title = title;
			this.content = content;
			this.status = status;
		}

		public boolean TaskMain() {

			// The request uses the logged-in username from CustomApplication.app.loginObj;
			// TaskMain returns true whatever the response.
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.add_opus(
					CustomApplication.app.loginObj.getUsername(), title,
					content, status);
			return true;
		}

		public boolean OnTaskSuccess() {
			// Status 1 shows the server message and closes the screen. Any other status shows the
			// server message and keeps the form open so the user can retry.
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
				finish();
			} else {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		public boolean OnTaskFail() {
			return true;
		}
	}

	public class EditOpusTask implements TaskBackgroundListener {

		/**
		 * Same flow as AddOpusTask, except itemid names the existing entry that edit_opus updates.
		 */
		BaseDataObject dataObj = null;
		private String itemid = "";
		private String title = "";
		private String content = "";
		private String status = "";

		public EditOpusTask(String itemid,String title, String content, String status) {
            this.itemid = itemid;
			this.title = title;
			this.content = content;
			this.status = status;
		}

		public boolean TaskMain() {

			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.edit_opus(
					CustomApplication.app.loginObj.getUsername(), itemid, title,
					content, status);
			return true;
		}

		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
				finish();
			} else {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		public boolean OnTaskFail() {
			return true;
		}
	}

	// delete_opus
	public class DeleteOpusListTask implements TaskBackgroundListener {

		/**
		 * Filled by delete_opus; the success handler handles a null value in the same way as the
		 * add and edit tasks.
		 */
		BaseDataObject dataObj = null;
		private String itemid = "";
		private String type = "";

		public DeleteOpusListTask(String itemid,String type) {
			this.itemid = itemid;
			this.type = type;
		}

		public boolean TaskMain() {

			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.delete_opus(
					CustomApplication.app.loginObj.getUsername(), itemid,type);
			return true;
		}

		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {

				UtilsToast.showToastShort(context, dataObj.getMessage());
				
				// The caller receives RESULT_OK only when this screen was opened with type 1; for
				// any other type no result is set before finishing.
				if (intype == 1) {
					Intent intent = new Intent();
					intent.setClass(context, PublishActivity.class);
					
					setResult(RESULT_OK, intent);
				}
				
				// setResult must come before finish so that the result reaches the caller.
				finish();

			} else {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		public boolean OnTaskFail() {
			return true;
		}
	}

	// opus_detail
	public class OpusDetailTask implements TaskBackgroundListener {

		/**
		 * Filled by opus_detail. OnTaskSuccess casts it to ZuopinObject, so the response type
		 * matters here.
		 */
		BaseDataObject dataObj = null;
		private String itemid = "";

		public OpusDetailTask(String itemid) {

			this.itemid = itemid;
		}

		public boolean TaskMain() {

			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.opus_detail(
					CustomApplication.app.loginObj.getUsername(), itemid);
			return true;
		}

		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {

				// Assumes the data list holds at least one entry. Its first element overwrites the
				// name prefilled from dataMap and fills the description. On any other status
				// nothing is shown, and the fields keep their prefilled values.
				ZuopinObject obj = (ZuopinObject) dataObj;
				et_name.setText(
						((ZuopinBaseObject) obj.getData().get(0)).getTitle());
				et_jianjie.setText(
						((ZuopinBaseObject) obj.getData().get(0)).getContent());


			}
			return true;
		}

		/**
		 * Returns true without a message, so a failed detail load leaves only the prefilled name.
		 */
		public boolean OnTaskFail() {
			return true;
		}
	}

}
