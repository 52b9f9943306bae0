/*
 * Shows a list of message rows passed in through the launching intent, and lets the user mark one
 * row or the whole list as read on the server. init reads the title, the message type and the
 * serialized row list from the intent. It finishes the activity when the list is null or empty;
 * otherwise it wires up the top bar, the pull-to-refresh view and the list adapter. Tapping a row
 * or the top bar's right button opens a confirm dialog, which stores option, itemid and clickIndex
 * in activity fields and then runs ClearMessageTask. When the server reports status 1, the task
 * removes the matching rows from dataList and refreshes the list.
 */
package com.solvovex.functions.mainfour;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.PullToRefreshView;
import com.solvovex.util.widget.CustomTopBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

public class MessageListActivity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;
	private String title = "消息";

	private PullToRefreshView pullToRefreshView3;
	private ListView listView3;
	private DiscoversListAdapter listAdapter;

	/**
	 * type is overwritten in init with the intent's "type" extra, so the "1" default does not
	 * survive. It is sent to the server and also picks the row layout in the adapter.
	 */
	String type = "1";
	String option = "1";
	String itemid = "";
	/**
	 * Index of the row chosen in showCheckReadDialog. ClearMessageTask reads it back when it
	 * finishes to know which row to remove.
	 */
	private int clickIndex = 0;
	/**
	 * The adapter holds this same ArrayList object, so removing or clearing entries here and then
	 * calling notifyDataSetChanged updates the screen.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set on every start and reset to 0 in onDestroy, so the status bar tint only applies
		// while this screen is alive.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0);
	}

	public void init() {
		String titleString = getIntent().getStringExtra("title");
		if (titleString != null && titleString.length() > 0) {
			title = titleString;
		}
		// Null when the extra is absent; in that case none of the adapter's type branches match.
		type = getIntent().getStringExtra("type");

		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> tmpData = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("data");

		// finish() does not stop init or onCreate, so updateUI still runs afterwards. None of the
		// views are wired up on this path.
		if (tmpData == null || tmpData.size() == 0) {
			finish();
		} else {
			dataList.addAll(tmpData);

			id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
			id_topbar.setTopbarTitle(title);
			id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
			id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white1));
			id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
			id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
			id_topbar.setLeftBtnListener(new View.OnClickListener() {
				public void onClick(View v) {
					MessageListActivity.this.finish();
				}
			});
			
			id_topbar.setTopbarRightResource(R.drawable.selector_btn_grey1);
			id_topbar.setRightText("清除");
			id_topbar.setRightTextColor(getResources().getColor(R.color.red1));
			id_topbar.setTopbarRightListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog();
				}
			});

			pullToRefreshView3 = (PullToRefreshView) findViewById(R.id.pullToRefreshView3);
			listView3 = (ListView) findViewById(R.id.listView3);

			// Both refresh handlers complete at once without reloading anything; the rows only
			// ever come from the intent.
			pullToRefreshView3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					view.onHeaderRefreshComplete();
				}
			});

			pullToRefreshView3.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					view.onFooterRefreshComplete();
				}
			});

			listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					showCheckReadDialog(position);
				}
			});
			listAdapter = new DiscoversListAdapter(context, dataList);
			listView3.setAdapter(listAdapter);
		}
	}

	public void updateUI() {

	}

	public void showCheckReadDialog(final int position) {
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		final TextView title = (TextView) view.findViewById(R.id.dialog_title);
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		title.setText("确定标记已读？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		ok.setText("确定");
		cancel.setText("取消");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mModifyDialog.dismiss();
				option = "1";
				// Looked up by the "itemid" key of the tapped row's map; it is null if that key is
				// missing.
				itemid = dataList.get(position).get("itemid");
				// Stored on the activity rather than in the task. If a second mark is confirmed
				// before the first finishes, both completions read the latest index.
				clickIndex = position;
				TaskRunBackground.RunTaskWithMsg(context, new ClearMessageTask(type, option, itemid), context.getResources().getString(R.string.message_loading));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		// show() runs before setContentView so the AlertDialog builds its own window first; the
		// custom view then replaces that content.
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	public void showDialog() {
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		final TextView title = (TextView) view.findViewById(R.id.dialog_title);
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		title.setText("确定清除？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		ok.setText("确定");
		cancel.setText("取消");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mModifyDialog.dismiss();
				// Option "2" with an empty itemid asks the server to mark the whole category.
				// OnTaskSuccess then clears every row instead of using clickIndex.
				option = "2";
				itemid="";
				TaskRunBackground.RunTaskWithMsg(context, new ClearMessageTask(type, option, itemid), context.getResources().getString(R.string.message_loading));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * type, option and itemid are copied when the task is built. clickIndex, dataList and
	 * listAdapter are read from the activity when the task completes.
	 */
	public class ClearMessageTask implements TaskBackgroundListener {

		String type;
		String option;
		String itemid;
		BaseDataObject dataObj = null;

		public ClearMessageTask(String type, String option, String itemid) {
			this.type = type;
			this.option = option;
			this.itemid = itemid;
		}

		@Override
		public boolean TaskMain() {
			// Always returns true, even when mark returns null. The null dataObj is handled in
			// OnTaskSuccess. loginObj must already be set, or getUsername throws.
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.mark(CustomApplication.app.loginObj.getUsername(), type, option, itemid);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Example: status 1, option "1", clickIndex 2 and five rows: the third row is removed
			// and four remain. Any other status, or a null result, leaves the list untouched.
			if (dataObj != null && dataObj.getStatus() == 1) {
				// Option "2" read the whole category, so every row goes; option "1" removes the
				// row at clickIndex.
				if ("2".equals(option)) {
					dataList.clear();
					listAdapter.notifyDataSetChanged();
				} else if(clickIndex >= 0){
					dataList.remove(clickIndex);
					listAdapter.notifyDataSetChanged();
				}
			} else {
				// A non-null reply with a status other than 1 shows the server's own message; a
				// null reply shows a generic failure text.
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
			// Returns true without any toast or list change.
			return true;
		}
	}

	class DiscoversListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		public ArrayList<HashMap<String, String>> dataList;

		public DiscoversListAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.dataList = dataList;

			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).showImageOnFail(0).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// Guards against a null list, which lets the ListView show zero rows instead of
			// throwing.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so after a removal every later row's id shifts down by one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views scroll off and are reused. The holder keeps the five lookups on the view's tag
			// so findViewById runs only when a row is first inflated.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_item_message, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_say = (TextView) convertView.findViewById(R.id.tv_say);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The branch follows the activity's type field, so every row uses the same layout.
			// Inside branch "1", a row whose own "type" key is "2" gets one noun in the title and
			// any other value gets the other. Each branch resets text or visibility on a reused
			// view, so content from an earlier row does not show through.
			if ("1".equals(type)) {//1 评论消息  2 赞消息  3 系统消息
				holder.tv_title.setText(dataList.get(position).get("nickname") + "评论了你的" + ("2".equals(dataList.get(position).get("type")) ? "叨叨" : "作品"));
				holder.tv_content.setText("");
				holder.tv_person.setText("");
				holder.tv_time.setText("");
				holder.tv_say.setText("");
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_content.setVisibility(View.GONE);
				holder.tv_person.setVisibility(View.GONE);
				holder.tv_time.setVisibility(View.GONE);
				holder.tv_say.setVisibility(View.GONE);
			} else if ("2".equals(type)) {
				holder.tv_title.setText("");
				holder.tv_content.setText("");
				holder.tv_title.setVisibility(View.GONE);
				holder.tv_content.setVisibility(View.GONE);
				holder.tv_person.setVisibility(View.VISIBLE);
				holder.tv_time.setVisibility(View.VISIBLE);
				holder.tv_say.setVisibility(View.VISIBLE);
				holder.tv_person.setText(dataList.get(position).get("nickname"));
				holder.tv_time.setText(dataList.get(position).get("addtime"));
				holder.tv_say.setText(dataList.get(position).get("nickname") + "赞了你");
			} else if ("3".equals(type)) {
				holder.tv_title.setText("");
				holder.tv_content.setText("");
				holder.tv_person.setText(dataList.get(position).get("title"));
				holder.tv_time.setText(dataList.get(position).get("addtime"));
				holder.tv_say.setText(dataList.get(position).get("content"));
				holder.tv_title.setVisibility(View.GONE);
				holder.tv_content.setVisibility(View.GONE);
				holder.tv_person.setVisibility(View.VISIBLE);
				holder.tv_time.setVisibility(View.VISIBLE);
				holder.tv_say.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Filled once per inflated row in getView and read back through getTag on reuse.
		 */
		public class ViewHolder {
			public TextView tv_title;
			public TextView tv_content;
			public TextView tv_person;
			public TextView tv_time;
			public TextView tv_say;
		}
	}
}
