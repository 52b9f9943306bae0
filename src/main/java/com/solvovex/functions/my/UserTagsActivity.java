/*
 * Lets the user toggle personal tags from a list loaded from the server and returns the chosen set
 * as one string. init reads any existing selection from the "signatures" extra, and a background
 * task then fetches the available tags. Each tag becomes a clickable TextView in a flow layout,
 * highlighted when it is already in the selection. The selection is held as one string in which
 * every tag is followed by a full-width comma "，". Clicks add or remove entries, and Save strips
 * the trailing separator and returns the string with RESULT_OK.
 */
package com.solvovex.functions.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.HorizontalFlowLayout;
import com.solvovex.util.view.NoScrollGridView;
import com.solvovex.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

/**
 * 用户标签
 */
public class UserTagsActivity extends BaseBarTintActivity {
	private CustomTopBar id_topbar;// 顶部导航条
	private LinearLayout layout_hitstory;
	private HorizontalFlowLayout horFlow_history;
	private TextView tv_clear;
	private NoScrollGridView ngv_history;
	/**
	 * Each map comes from the server response; tag labels are read from its "title" key.
	 */
	private ArrayList<HashMap<String, String>> dataHistoryList;
	private HistoryBaseAdapter adapter_history = null;
	/**
	 * Either empty or a run of tags, each followed by "，", such as "A，B，"; the matching and
	 * removal logic below relies on that trailing separator.
	 */
	private String signatures = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usertags);

		init();
		// init has to run first, because the success handler appends to dataHistoryList and adds
		// views to horFlow_history, and both are set up in init.
		TaskRunBackground.RunTaskWithMsg(context, new GetMemberTagsTask(), context.getResources().getString(R.string.message_loading));

	}

	// 获取可选的个人标签
	public class GetMemberTagsTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.member_tags();
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				ResultDataObject obj = (ResultDataObject) dataObj;
				// Views are built only for status 1 with a non-empty list; an empty list leaves
				// the flow layout blank without a toast.
				if (obj.getData() != null && obj.getData().size() > 0) {
					dataHistoryList.addAll(obj.getData());
					initChildViews();
				}
			} else {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Translucent status bar
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	public void init() {
		signatures = getIntent().getStringExtra("signatures");
		if (signatures == null) {
			signatures = "";
		}
		// Adds the separator so that an incoming value like "A，B" becomes "A，B，" and fits the
		// invariant.
		if (signatures != null && signatures.length() > 0) {
			signatures = signatures + "，";
		}

		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("个人标签");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setRightText("保存");
		id_topbar.setRightTextColor(getResources().getColor(R.color.red));
		id_topbar.setTopbarRightResource(R.drawable.selector_btn_grey1);
		id_topbar.setTopbarRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signatures.endsWith("，")) {
					// Removes one trailing separator, for example "A，B，" becomes "A，B"; a
					// selection that was only "，" becomes empty and hits the check below.
					signatures = signatures.substring(0, signatures.lastIndexOf("，"));
				}
				if (signatures == null || signatures.length() == 0) {
					UtilsToast.showToastShort(context, "请至少选择一个标签");
				} else {
					Intent intent = new Intent();
					// The result is returned through setResult; the class set here only travels
					// inside the returned intent.
					intent.setClass(context, PersonBaseInfoActivity.class);
					intent.putExtra("signatures", signatures);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_hitstory = (LinearLayout) findViewById(R.id.layout_hitstory);
		horFlow_history = (HorizontalFlowLayout) findViewById(R.id.horFlow_history);
		dataHistoryList = new ArrayList<HashMap<String, String>>();

	}

	private void initChildViews() {
		if (dataHistoryList == null || dataHistoryList.size() == 0)
			return;
		// One LayoutParams object, with pixel margins, is shared by every tag view.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 5;
		lp.bottomMargin = 5;

		TextView view;
		for (int i = 0; i < dataHistoryList.size(); i++) {
			final String tag = dataHistoryList.get(i).get("title");
			view = new TextView(this);
			// 标签回填
			if (("，" + signatures).contains("，" + tag + "，")) {
				view.setTextColor(Color.WHITE);
				view.setBackgroundResource(R.drawable.textview_purple_corners);
			} else {
				view.setTextColor(Color.DKGRAY);
				view.setBackgroundResource(R.drawable.textview_grey_conners);
			}
			horFlow_history.addView(view, lp);
			view.setText(tag);
			// The tag text is stored on the view, so the click handler reads its own label instead
			// of the loop variable.
			view.setTag(tag);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String tag = v.getTag().toString();
					if (("，" + signatures).contains("，" + tag + "，")) {
						// 移除TAG
						signatures = ("，" + signatures).replace("，" + tag + "，", "，").substring(1);
						((TextView) v).setTextColor(Color.DKGRAY);
						v.setBackgroundResource(R.drawable.textview_grey_conners);
					} else {
						// 添加TAG
						signatures += tag + "，";
						((TextView) v).setTextColor(Color.WHITE);
						v.setBackgroundResource(R.drawable.textview_purple_corners);
					}

				}
			});
		}
	}

	public void updateUI() {

	}

	/**
	 * Shows each map's "key" value in a layout_item_history row, reusing recycled rows through a
	 * ViewHolder stored in the view tag.
	 */
	class HistoryBaseAdapter extends BaseAdapter {
		Context context;
		public List<HashMap<String, String>> list;
		LayoutInflater layoutInflater;

		public HistoryBaseAdapter(Context _context, List<HashMap<String, String>> _list) {
			this.list = _list;
			this.context = _context;
			layoutInflater = LayoutInflater.from(this.context);

		}

		@Override
		public int getCount() {
			// A null list is reported as empty rather than throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_history, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(list.get(position).get("key"));
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
		}

	}

	public void showDialog() {
		// Builds a confirm dialog with a custom layout; both buttons only dismiss it.
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		title.setText("确定删除？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		ok.setText("确定");
		cancel.setText("取消");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		mModifyDialog.show();
		// The custom view is set after show(), and it replaces the dialog's default content.
		mModifyDialog.setContentView(view);

		mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

}
