/*
 * Shows a discovery screen: a search-style top bar, a header with a cover-flow carousel of
 * featured categories plus three fixed category images, and a paged list of items. Every load goes
 * through GetDiscoverTask, which calls either the search or the discover endpoint depending on
 * IsSearch, then appends results to dataList and fills categoryList once. Paging state (page,
 * IsEnd, IsSearch, keyword) is shared by the pull-to-refresh listeners, the change button, the
 * search result callback and the task, so each of them resets or advances it before starting a
 * load. ToRepresentTask sends a claim request for one list item and updates that row when it
 * succeeds.
 */
package com.solvovex.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.mainfirst.SearchUserActivity;
import com.solvovex.functions.maintwo.DiscoverListActivity;
import com.solvovex.functions.maintwo.SecondDetailActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DiscoverCategoryObject;
import com.solvovex.http.model.DiscoverItemObject;
import com.solvovex.http.model.DiscoverListObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.PullToRefreshView;
import com.solvovex.util.widget.CustomTopBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;

import xrz.solvovex.R;

/**
 * 第二个fragment
 */
public class SecondFragment extends BaseBarTintFragment implements View.OnClickListener {
	/**
	 * Sent unchanged with every discover request; nothing in this class changes them from "0".
	 */
	private String catid = "0", areaid = "0", orderid = "0";
	/**
	 * page is 1-based and names the next page to fetch; pagesize is both the requested page size
	 * and the threshold that decides whether more pages exist.
	 */
	private int page = 1, pagesize = 20;
	private View contentView, headerView;
	/**
	 * Shared with the cover flow adapter and filled only while it is empty, so categories load
	 * once per created view.
	 */
	private ArrayList<DiscoverCategoryObject> categoryList = new ArrayList<DiscoverCategoryObject>();
	/**
	 * Accumulates items across pages; the list adapter sees it only after it is assigned to
	 * listAdapter.dataList.
	 */
	private ArrayList<DiscoverItemObject> dataList = new ArrayList<DiscoverItemObject>();
	private ListView listView2;
	private PullToRefreshView pullToRefreshView2;
	/**
	 * Set once a page comes back shorter than pagesize; it blocks footer loads until a reset.
	 */
	private boolean IsEnd = false;
	private TextView tv_active, tv_change;
	private FancyCoverFlow fancyCoverFlow;
	private DiscoversListAdapter listAdapter;
	// 导入views
	private CustomTopBar id_topbar;
	private String keyword = "";
	/**
	 * Passed as the type argument of search requests, matching the "type" extra sent to the search
	 * screen.
	 */
	private String type = "2";
	/**
	 * Chooses the search endpoint (with keyword) over the discover endpoint inside
	 * GetDiscoverTask.
	 */
	private boolean IsSearch = false;
	private TextView tv_subject;
	private ImageView iv_lvyou, iv_shishang, iv_gongyi;

	public SecondFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_msecond, null);
		// Both lists outlive the view, so they are emptied here; otherwise a recreated view would
		// keep old categories, skip reloading them, and append a duplicate first page.
		categoryList.clear();
		dataList.clear();
		init();
		TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),
				context.getResources().getString(R.string.message_loading));
		return contentView;
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Clears the status bar tint when the fragment stops; onResume puts it back, so the
			// two must stay paired.
			tintManager.setStatusBarTintResource(Color.TRANSPARENT);
			tintManager.setStatusBarAlpha(0.0f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			tintManager.setStatusBarTintResource(R.color.half_transparent_white);
			tintManager.setStatusBarAlpha(0.55f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds every view and listener; it must run before any task starts, because OnTaskSuccess
	 * uses fancyCoverFlow and listAdapter.
	 */
	public void init() {

		// top bar layout
		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.white1));
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();

		id_topbar.setTopbarTitleDrawable(R.drawable.img_sousuo, 0, 0, 0);
		id_topbar.setTopbarTitleGravity(Gravity.LEFT, Gravity.CENTER_VERTICAL);
		id_topbar.setTopbarTitle(" 搜索关键字");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(
				R.color.lightgray));
		id_topbar.setTopbarTitleBackgroundDrawable(R.drawable.selector_input_text1);
		id_topbar.setTopbarTitlePadding(25, 10, 25, 10);

		id_topbar.setLeftText(" 郑州");
		id_topbar.setLeftTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarLeftDrawable(R.drawable.img_btn_fujin1, 0, 0, 0);
		id_topbar.setTopbarLeftResource(R.drawable.selector_btn_grey1);
		id_topbar.setTopbarLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		id_topbar.reSetLayoutWeight(4, 30, 20);
		id_topbar.setLayoutRightGONE();

		id_topbar.setTopbarCenterListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SearchUserActivity.class);
				intent.putExtra("type", "2");
				// Request code 18 is the one onActivityResult checks to pick up the search
				// keyword.
				startActivityForResult(intent, 18);
			}
		});

		id_topbar.setRightBtnListener(null);

		pullToRefreshView2 = (PullToRefreshView) contentView
				.findViewById(R.id.pullToRefreshView2);

		listView2 = (ListView) contentView.findViewById(R.id.listView2);
		headerView = LayoutInflater.from(context).inflate(
				R.layout.layout_item_header2, null);

		iv_lvyou = (ImageView) headerView.findViewById(R.id.iv_lvyou);
		iv_shishang = (ImageView) headerView.findViewById(R.id.iv_shishang);
		iv_gongyi = (ImageView) headerView.findViewById(R.id.iv_gongyi);
		tv_subject = (TextView) headerView.findViewById(R.id.tv_subject);

		fancyCoverFlow = (FancyCoverFlow) headerView
				.findViewById(R.id.fancyCoverFlow);
		fancyCoverFlow.setAdapter(new ConverViewGroupAdapter(context,
				categoryList));
		// categoryList is still empty here, so this selects index 0; the real centring happens in
		// OnTaskSuccess once categories arrive.
		fancyCoverFlow
				.setSelection(Math.round((float) categoryList.size() / 2));
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes categoryList directly, and only the itemid is copied into a
				// new DiscoverItemObject passed to the detail screen.
				String itemid = categoryList.get(position).getItemid();
				DiscoverItemObject itemObj = new DiscoverItemObject();
				itemObj.setItemid(itemid);
				Intent intent = new Intent();
				intent.setClass(context, SecondDetailActivity.class);
				intent.putExtra("model", itemObj);
				startActivity(intent);
			}
		});

		tv_active = (TextView) headerView.findViewById(R.id.tv_active);
		tv_change = (TextView) headerView.findViewById(R.id.tv_change);
		// The header takes list position 0, which is why item clicks subtract one when indexing
		// dataList.
		listView2.addHeaderView(headerView);
		pullToRefreshView2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The refresh indicator is closed at once; the load that follows shows its own
				// loading message instead.
				view.onHeaderRefreshComplete();
				IsSearch = false;
				IsEnd = false;
				page = 1;
				// Clears items and restarts at page 1 in discover mode, dropping any active
				// search.
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context,
						new GetDiscoverTask(), context.getResources()
								.getString(R.string.message_loading));
			}
		});
		pullToRefreshView2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				view.onFooterRefreshComplete();
				// With no more pages, a footer pull only shows a toast and sends no request.
				if (IsEnd) {
					UtilsToast.showToastShort(context, "暂无更多数据");
					return;
				}
				TaskRunBackground.RunTaskWithMsg(context,
						new GetDiscoverTask(), context.getResources()
								.getString(R.string.message_loading));
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view, so it is ignored; position 3 maps to dataList
				// index 2.
				if (position != 0) {
					Intent intent = new Intent();
					intent.setClass(context, SecondDetailActivity.class);
					intent.putExtra("model",
							(Serializable) dataList.get(position - 1));
					startActivity(intent);
				}
			}
		});
		// The adapter's list field stays null until the first assignment, which getCount treats as
		// zero rows.
		listAdapter = new DiscoversListAdapter(context, dataList);
		listView2.setAdapter(listAdapter);

		iv_lvyou.setOnClickListener(this);
		iv_shishang.setOnClickListener(this);
		iv_gongyi.setOnClickListener(this);
		tv_change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each fixed category image opens the same list screen with an integer type of 1 and its
		// own integer catid (1, 2 or 8) plus a title.
		switch (v.getId()) {
		case R.id.iv_lvyou:
			Intent intent = new Intent();
			intent.setClass(context, DiscoverListActivity.class);
			intent.putExtra("title", "旅游");
			intent.putExtra("type", 1);
			intent.putExtra("catid", 1);
			startActivity(intent);
			break;
		case R.id.iv_shishang:
			Intent intent2 = new Intent();
			intent2.setClass(context, DiscoverListActivity.class);
			intent2.putExtra("title", "时尚");
			intent2.putExtra("type", 1);
			intent2.putExtra("catid", 2);
			startActivity(intent2);
			break;
		case R.id.iv_gongyi:
			Intent intent3 = new Intent();
			intent3.setClass(context, DiscoverListActivity.class);
			intent3.putExtra("title", "公益");
			intent3.putExtra("type", 1);
			intent3.putExtra("catid", 8);
			startActivity(intent3);
			break;
		case R.id.tv_change:
			// Page is only reset once the last page was reached; otherwise the list is cleared and
			// the next page replaces it. With pagesize 20 and 45 items, clicks show pages 2 and 3,
			// then wrap back to page 1.
			if (IsEnd) {
				page = 1;
				IsEnd = false;
				IsSearch = false;
			}
			dataList.clear();
			listAdapter.dataList = dataList;
			listAdapter.notifyDataSetChanged();
			TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),
					context.getResources().getString(R.string.message_loading));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the search screen opened with code 18 start a search, restarting
		// paging at page 1 for the returned keyword.
		if (resultCode == Activity.RESULT_OK && requestCode == 18) {
			keyword = data.getStringExtra("keyword");
			IsSearch = true;
			IsEnd = false;
			page = 1;
			dataList.clear();
			listAdapter.dataList = dataList;
			listAdapter.notifyDataSetChanged();
			TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),
					context.getResources().getString(R.string.message_loading));
		}
	}

	/**
	 * TaskMain only performs the HTTP call and stores its result in dataObj; OnTaskSuccess reads
	 * that result and updates lists and views.
	 */
	public class GetDiscoverTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			if (IsSearch) {
				dataObj = interfaces.search(keyword, type, page + "", pagesize
						+ "");
			} else {
				String username = "";
				// A guest sends an empty username to the discover endpoint.
				if (CustomApplication.app.isLogin) {
					username = CustomApplication.app.loginObj.getUsername();
				}
				dataObj = interfaces.discover(catid, areaid, orderid, username,
						page + "", pagesize + "");
			}
			// Always returns true; a failed request shows up as a null dataObj and is reported in
			// OnTaskSuccess.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 means success; any other status shows the server's message, and a null
			// response shows a generic failure toast.
			if (dataObj != null && dataObj.getStatus() == 1) {
				DiscoverListObject tmpObj = (DiscoverListObject) dataObj;
				// Categories are taken only on the first successful load; later pages and searches
				// leave the carousel alone.
				if (categoryList.size() == 0 && tmpObj.getMore() != null) {
					categoryList.addAll(tmpObj.getMore());

					fancyCoverFlow.setAdapter(new ConverViewGroupAdapter(
							context, categoryList));
					// Centres the carousel on the middle category: 5 categories give index
					// floor(2.5) = 2, 4 give index 2.
					fancyCoverFlow.setSelection((int) Math
							.floor((float) categoryList.size() / 2));
				}

				// A full page means more may follow: 20 items on page 1 move page to 2, while 7
				// items mark the end and leave page unchanged.
				if (tmpObj.getData() != null
						&& tmpObj.getData().size() >= pagesize) {
					page++;
				} else {
					IsEnd = true;
				}
				if (tmpObj.getData() != null) {
					dataList.addAll(tmpObj.getData());
				}
				// Reassigned on every load because the adapter only renders through its own field.
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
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

	/**
	 * Renders item rows from its public dataList field, which the fragment assigns before each
	 * notifyDataSetChanged.
	 */
	class DiscoversListAdapter extends BaseAdapter {

		public ArrayList<DiscoverItemObject> dataList;
		private Context context;
		private DisplayImageOptions options;
		private LayoutInflater inflater;

		/**
		 * The list argument is not stored; callers must set dataList separately.
		 */
		public DiscoversListAdapter(Context context,
				ArrayList<DiscoverItemObject> dataList) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused through the ViewHolder stored as the view
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (View) inflater.inflate(
						R.layout.layout_item2_discover, null);
				holder.iv_item_pic = (ImageView) convertView
						.findViewById(R.id.iv_item_pic);
				holder.tv_cateid = (TextView) convertView
						.findViewById(R.id.tv_cateid);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_jine = (TextView) convertView
						.findViewById(R.id.tv_jine);
				holder.tv_huibao = (TextView) convertView
						.findViewById(R.id.tv_huibao);
				holder.tv_person_num = (TextView) convertView
						.findViewById(R.id.tv_person_num);
				holder.tv_qiang = (TextView) convertView
						.findViewById(R.id.tv_qiang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(dataList.get(position).getTitle());
			holder.tv_cateid.setText(dataList.get(position).getCatname());
			holder.tv_jine.setText("¥"
					+ dataList.get(position).getCollect_money());
			holder.tv_huibao.setText("¥"
					+ dataList.get(position).getRepresent_money());
			holder.tv_person_num.setText(dataList.get(position).getOrders());

			final ImageView iv_show = holder.iv_item_pic;
			// The view is tagged with this request, so a load finishing after the row was reused
			// does not overwrite the newer image.
			final Object loadToken = new Object();
			iv_show.setTag(loadToken);
			ImageLoader.getInstance().loadImage(
					dataList.get(position).getThumb(),
					new ImageSize(200, 200), options,
					new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (iv_show.getTag() == loadToken) {
								iv_show.setImageBitmap(loadedImage);
							}
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});

			// Only "1" offers the claim action; "0", null or any other value show the unavailable
			// label.
			if ("0".equals(dataList.get(position).getIs_represent())) {
				holder.tv_qiang.setText("不可代言");
			} else if ("1".equals(dataList.get(position).getIs_represent())) {
				holder.tv_qiang.setText("抢代言");
			} else {
				holder.tv_qiang.setText("不可代言");
			}

			// The row position is stored on the button so one listener per bind can find its item
			// when clicked.
			holder.tv_qiang.setTag(position);
			holder.tv_qiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// The flag is checked again at click time, so a row already claimed in this
					// session sends nothing; context must be an Activity for this cast.
					if ("1".equals(dataList.get(index).getIs_represent())) {
						// 进行抢代言操作
						TaskRunBackground
								.RunTaskWithMsg(
										(Activity) context,
										new ToRepresentTask(dataList.get(index)),
										context.getResources().getString(
												R.string.message_loading));
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public ImageView iv_item_pic;
			public TextView tv_cateid;
			public TextView tv_title;
			public TextView tv_jine;
			public TextView tv_huibao;
			public TextView tv_person_num;
			public TextView tv_qiang;
		}
	}

	/**
	 * Claims one item for the logged-in user and, on success, marks that item so its row stops
	 * offering the claim.
	 */
	public class ToRepresentTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		DiscoverItemObject item = null;

		public ToRepresentTask(DiscoverItemObject item) {
			this.item = item;
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Without a login object no request is made, dataObj stays null, and the user sees the
			// generic failure toast.
			if (CustomApplication.app.loginObj != null) {
				dataObj = interfaces.torepresent(
						CustomApplication.app.loginObj.getUsername(),
						item.getItemid());
			}

			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
				// Setting the flag to "0" changes the button label and makes later clicks on that
				// row do nothing.
				item.setIs_represent("0");
				listAdapter.notifyDataSetChanged();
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

	/**
	 * Supplies carousel cards from categoryList, each showing a title and thumbnail.
	 */
	private class ConverViewGroupAdapter extends FancyCoverFlowAdapter {
		private DisplayImageOptions options;
		private Context context;
		private LayoutInflater inflater;
		public ArrayList<DiscoverCategoryObject> categoryList;

		public ConverViewGroupAdapter(Context context,
				ArrayList<DiscoverCategoryObject> categoryList) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// 初始化 DisplayImageOptions
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			this.categoryList = categoryList;
		}

		@Override
		public int getCount() {
			return categoryList == null ? 0 : categoryList.size();
		}

		@Override
		public Integer getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getCoverFlowItem(int i, View reuseableView,
				ViewGroup viewGroup) {
			ViewGroup vg = null;
			ViewHolder holder;
			// A reused card already has its holder and layout params, so only the bound text and
			// image change.
			if (reuseableView != null) {
				vg = (ViewGroup) reuseableView;
				holder = (ViewHolder) vg.getTag();
			} else {
				holder = new ViewHolder();
				vg = (ViewGroup) inflater.inflate(
						R.layout.layout_item_cover01, null);
				holder.iv_item02_pic = (ImageView) vg
						.findViewById(R.id.iv_item02_pic);
				holder.tv_item02_title = (TextView) vg
						.findViewById(R.id.tv_item02_title);
				holder.tv_item02_desc = (TextView) vg
						.findViewById(R.id.tv_item02_desc);
				// Fixes each new card at 160 by 120 dp, converted to pixels for the current screen
				// density.
				vg.setLayoutParams(new FancyCoverFlow.LayoutParams(DisplayUtil
						.dip2px(viewGroup.getContext(), 160), DisplayUtil
						.dip2px(viewGroup.getContext(), 120)));
				vg.setTag(holder);
			}

			holder.tv_item02_title.setText(categoryList.get(i).getTitle());
			// The description is cleared and hidden on every bind, so a reused card never shows
			// stale text.
			holder.tv_item02_desc.setText("");
			holder.tv_item02_desc.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(categoryList.get(i).getThumb(), holder.iv_item02_pic, options);
			return vg;
		}

		public class ViewHolder {
			public ImageView iv_item02_pic;
			public TextView tv_item02_title;
			public TextView tv_item02_desc;
		}
	}

}
