/*
 * Shows a blacklist screen with a search box and a list built from ten sample rows. init fills
 * dataList with two group headers and eight entries, wraps it in BLBaseAdapter and attaches it to
 * the list. It also wires the keyboard's search key to hide the keyboard and show a toast. The
 * adapter colors header rows black and entry rows grey, and reuses row views through ViewHolder.
 */
package com.solvovex.functions.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

/**
 * 类描述： 黑名单
 * 
 */
public class BlackListActivity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;

	private EditText et_input; // 搜索输入框
	private ImageView iv_search; // 搜索按钮
	private ListView lv_content; // 黑名单
	/**
	 * Each row map has a type key, "0" for a group header and "1" for an entry, plus a title key
	 * holding the shown text.
	 */
	private ArrayList<HashMap<String, String>> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 通知栏所需颜色
		tintManager.setStatusBarAlpha(0.55f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);// 通知栏所需颜色
		tintManager.setStatusBarAlpha(0);
	}

	/***
	 * 初始化控件
	 */

	public void init() {
		// Header区域
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("黑名单");// 主标题
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));// 标题字体颜色
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));// 标题背景
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		// set the left button info and
		// implement
		// onclickListener
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		et_input = (EditText) findViewById(R.id.et_input);

		lv_content = (ListView) findViewById(R.id.lv_content);
		dataList = new ArrayList<HashMap<String, String>>();
		// Rows 0 and 5 become headers A and B, and the rest are entries titled by i + 1. The list
		// reads A, 黑名单 2 to 黑名单 5, B, 黑名单 7 to 黑名单 10.
		for (int i = 0; i < 10; i++) {
			HashMap<String, String> data = new HashMap<String, String>();
			if (i == 0) {
				data.put("type", "0");
				data.put("title", "A");
			} else if (i == 5) {
				data.put("type", "0");
				data.put("title", "B");
			} else {
				data.put("type", "1");
				data.put("title", "黑名单 " + (i + 1));
			}

			dataList.add(data);
		}
		BLBaseAdapter adapter = new BLBaseAdapter(this, dataList);
		lv_content.setAdapter(adapter);

		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setImageResource(R.drawable.img_search_flag);
		iv_search.setBackgroundResource(R.drawable.selector_btn_grey1);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed: the keyboard is hidden, a toast shown and
				// focus returned to the input. Other actions return false so default handling goes
				// on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					UtilsToast.showToastShort(context, "搜索成功！");
					et_input.requestFocus();
					return true;
				}
				return false;
			}
		});

		UtilMedthod.setListViewHeightBasedOnChildren(lv_content);
	}

	public void updateUI() {
	}

	// adapter
	public class BLBaseAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, String>> mlist;

		public BLBaseAdapter(Context context, ArrayList<HashMap<String, String>> list) {
			this.mInflater = LayoutInflater.from(context);
			this.mlist = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are not exposed through getItem; getView reads mlist by position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its title view cached in a ViewHolder tag only when no
			// recycled view is passed in; recycled views reuse the cached lookup.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.layout_posion_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// type为0的是分组标题
			if ("0".equals(mlist.get(position).get("type"))) {
				// The color is set on both branches because a recycled view keeps the color of the
				// row it last showed.
				holder.title.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				holder.title.setTextColor(context.getResources().getColor(R.color.grey));
			}
			holder.title.setText(mlist.get(position).get("title"));

			return convertView;
		}
	}

	/**
	 * Per-row cache of the title view, stored as the row view's tag.
	 */
	public class ViewHolder {
		public TextView title;
	}
}
