/*
 * Shows a paged, multi-column list of items fetched with HttpInterfaces.tag_detail, using catid
 * "0" and type "1". A pull-down refresh reloads from page 1 and a pull-up fetches the next page.
 * Tapping an item opens MainDetailActivity with that item as the "model" extra. dataList is shared
 * with waterFallAdapter. Each GetCenjoyTask stores its response in TaskMain and then appends to
 * that list in OnTaskSuccess, while page and IsEnd track how far loading has gone.
 */
package com.solvovex.functions.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.adapter.WaterFallAdapter;
import com.solvovex.functions.mainfirst.MainDetailActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CenjoyDataDetailObject;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.huewu.pla.lib.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;

import xrz.solvovex.R;

public class ZuopinContentActivity extends BaseBarTintActivity {

	private PullToRefreshView pullToRefreshView;
	private MultiColumnListView waterFallListView;
	private ArrayList<CenjoyObject> dataList;
	private WaterFallAdapter waterFallAdapter;
	/**
	 * catid and type go unchanged into every request. page is the next page to ask for, and
	 * pagesize is both the size requested and the threshold that marks the last page.
	 */
	private String catid = "0";
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Set once a page comes back short or empty. After that a footer pull only shows a toast,
	 * until a header refresh clears it.
	 */
	private boolean IsEnd = false;
	private String keyword = "";
	private String type = "1";
	private boolean IsSearch = false;

	private CustomTopBar id_topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuopin_content);
		init();
		// init must run first, because the task's success path appends to dataList and notifies
		// waterFallAdapter, and both are created there.
		TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources()
				.getString(R.string.message_loading));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tints the status bar with the header drawable at full alpha for as long as this screen
		// is started.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 设置状态栏背景
		tintManager.setStatusBarAlpha(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the tint set in onStart, using resource 0 and alpha 0.
		tintManager.setStatusBarTintResource(0);// 设置状态栏背景
		tintManager.setStatusBarAlpha(0);
	}

	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("作品集");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		waterFallListView = (MultiColumnListView) findViewById(R.id.waterFallListView);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The pull indicator ends at once; the reload below starts after it.
				pullToRefreshView.onHeaderRefreshComplete();
				IsEnd = false;
				page = 1;
				// The list is emptied and the adapter notified before reloading, so that page 1 is
				// not appended after the old items.
				dataList.clear();
				waterFallAdapter.dataList = dataList;
				waterFallAdapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources()
						.getString(R.string.message_loading));
			}
		});

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// A task starts only while IsEnd is false. It requests the current page, which the
				// last successful full page has already advanced.
				pullToRefreshView.onFooterRefreshComplete();
				if (IsEnd) {
					UtilsToast.showToastShort(context, "暂无更多数据");
				} else {
					TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTask(), context.getResources()
							.getString(R.string.message_loading));
				}
			}
		});

		dataList = new ArrayList<CenjoyObject>();
		dataList.clear();
		waterFallAdapter = new WaterFallAdapter(context, dataList);
		waterFallListView.setAdapter(waterFallAdapter);

		waterFallListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, MainDetailActivity.class);
				// No header view is added, so the position is the data index.
				intent.putExtra("model", (Serializable) dataList.get(position));
				startActivity(intent);
			}
		});
	}

	public class GetCenjoyTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// page is read when the task runs, so after a header refresh this asks for page "1"
			// with size "10".
			dataObj = interfaces.tag_detail(catid, page + "", pagesize + "", type);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				CenjoyDataDetailObject obj = (CenjoyDataDetailObject) dataObj;
				ArrayList<CenjoyObject> tmpObjs = obj.getData();
				// A full page moves on to the next one: 10 items on page 1 set page to 2. A page
				// of 4 items, or a null list, sets IsEnd and leaves page unchanged.
				if (tmpObjs != null && tmpObjs.size() >= pagesize) {
					page++;
				} else {
					IsEnd = true;
				}
				if (tmpObjs != null) {
					dataList.addAll(tmpObjs);
				}
				// The adapter draws from its own dataList field, so that field is pointed at the
				// shared list before the notify.
				waterFallAdapter.dataList = dataList;
				waterFallAdapter.notifyDataSetChanged();
			} else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else {
				UtilsToast.showToastShort(context, "请求失败");
			}

			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// A failed task changes no state and shows nothing from here.
			return true;
		}
	}
}
