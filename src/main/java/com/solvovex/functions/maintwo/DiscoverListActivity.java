/*
 * Shows a paged list of discover items loaded from the server, with a distance filter and a sort
 * filter. init reads the intent extras, wires the views and creates the adapter over dataList, and
 * onCreate then requests the first page. GetDiscoverTask sends the current catid, areaid, orderid
 * and page to HttpInterfaces.discover and appends the result to dataList, which the adapter shares
 * by reference. Pulling the header and every popup choice reset page, IsEnd and the list before
 * fetching again; pulling the footer loads the next page unless IsEnd is set. Each row's button
 * starts ToRepresentTask, which marks that item on success.
 */
package com.solvovex.functions.maintwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DiscoverItemObject;
import com.solvovex.http.model.DiscoverListObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.PullToRefreshView;
import com.solvovex.util.view.PullToRefreshView.OnFooterRefreshListener;
import com.solvovex.util.view.PullToRefreshView.OnHeaderRefreshListener;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;

import xrz.solvovex.R;

public class DiscoverListActivity extends BaseBarTintActivity implements OnClickListener {

	private CustomTopBar id_topbar; 
	private LinearLayout layout_btns;
	private TextView tv_address;
	private TextView tv_category;
	private TextView tv_sort;
	private PullToRefreshView pullToRefreshView3;
	private ListView listView3;
	private DiscoversListAdapter listAdapter;
	
	/**
	 * Default heading, replaced in init only by a non-empty "title" extra.
	 */
	private String title = "发现";
	/**
	 * Taken from the "type" extra: 1 shows the filter bar and 2 hides it; any other value leaves
	 * the bar as the layout defines it.
	 */
	private int type = 1;
	/**
	 * catid, areaid and orderid go to the request as strings; the distance popup sets areaid to
	 * "1", "3", "5", "10" or back to "0", and the sort popup sets orderid to "0", "1" or "2".
	 */
	private String catid = "0";
	private String areaid = "0";
	private String orderid = "0";
	/**
	 * The next page to request, starting at 1; GetDiscoverTask advances it only after a full page
	 * comes back.
	 */
	private int page = 1;
	private int pagesize = 20;
	/**
	 * The same list object is handed to the adapter, so it is cleared and filled in place rather
	 * than replaced.
	 */
	private ArrayList<DiscoverItemObject> dataList = new ArrayList<DiscoverItemObject>();
	/**
	 * Set once a response brings fewer than pagesize items or no data; it stops footer loads until
	 * a reset clears it.
	 */
	private boolean IsEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_list);
		
		// init must run before the request, because a successful task calls notifyDataSetChanged
		// on the listAdapter that init creates.
		init();
		updateUI();
		
		// Loads the first page with the default filters and the catid taken from the intent.
		TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
				getString(R.string.message_loading));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The status bar is tinted while the screen is visible, and onDestroy sets the resource
		// and alpha back to 0.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0);
	}
	
	public void init(){
		String titleString = getIntent().getStringExtra("title");
		if(titleString!=null && titleString.length()>0){
			this.title = titleString;
		}
		type = getIntent().getIntExtra("type", 1);
		// The extra is read as an int with default 0 and turned into a string, so an extra of 12
		// sends "12" and a missing extra sends "0".
		catid = getIntent().getIntExtra("catid", 0)+"";
		
		id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle(title);
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white1));
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightBtnListener(null);

		layout_btns = (LinearLayout) findViewById(R.id.layout_btns);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_sort = (TextView) findViewById(R.id.tv_sort);

		pullToRefreshView3 = (PullToRefreshView) findViewById(R.id.pullToRefreshView3);
		listView3 = (ListView) findViewById(R.id.listView3);
		// Header pull: the indicator is closed at once, then paging is reset and the list emptied,
		// so the list stays blank until the new first page arrives.
		pullToRefreshView3.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				view.onHeaderRefreshComplete();
				IsEnd = false;
				page = 1;
				dataList.clear();
				// Reassigns the same list object; the call that matters is notifyDataSetChanged,
				// which redraws the list now that it is empty.
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));
			}
		});
		pullToRefreshView3.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Footer pull: requests the current page value, which holds the next page because
				// success advanced it after a full page.
				view.onFooterRefreshComplete();
				if(IsEnd){
					UtilsToast.showToastShort(context, "暂无更多数据");
				}else{
					TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
							getString(R.string.message_loading));
				}
			}
		});
		// The row position indexes dataList directly, because the adapter reads this same list and
		// no header views are added to listView3.
		listView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, SecondDetailActivity.class);
				// The cast succeeds only if DiscoverItemObject implements Serializable; if it does
				// not, a ClassCastException is thrown here.
				intent.putExtra("model", (Serializable) dataList.get(position));
				startActivity(intent);
			}
		});
		
		tv_address.setOnClickListener(this);
		tv_category.setOnClickListener(this);
		tv_sort.setOnClickListener(this);
		
		// For type 1 the heading is forced to "发现" and the passed title moves into the category
		// label; for type 2 the filter bar is hidden and the title stays in the top bar.
		if(this.type==1){
			layout_btns.setVisibility(View.VISIBLE);
			id_topbar.setTopbarTitle("发现");
			tv_category.setText(this.title);
		}else if(this.type==2){
			layout_btns.setVisibility(View.GONE);
		}
		
		// The adapter is created after the listeners are set; those listeners only read
		// listAdapter when they fire, which is after this point.
		listAdapter = new DiscoversListAdapter(context,dataList);
		listView3.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View view) {
		
		// Address and sort open their popups; the category label only takes the highlight colour
		// and starts no request.
		switch (view.getId()) {
		case R.id.tv_address:
			showPopupWindow1(view);
			break;
		// Category is not a filter the user can change here; catid stays as the intent set it.
		case R.id.tv_category:
			tv_address.setTextColor(getResources().getColor(R.color.grey));
			tv_category.setTextColor(getResources().getColor(R.color.color_purple));
			tv_sort.setTextColor(getResources().getColor(R.color.grey));
			break;
		case R.id.tv_sort:
			showPopupWindow(view);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called from onCreate but has an empty body, so it changes nothing.
	 */
	public void updateUI(){
		
	}
	
	/**
	 * Distance menu built from the shared popup layout: five rows are shown and layout4 is hidden.
	 * Each row highlights the address label, sets areaid, resets paging and the list, starts a new
	 * first-page request and closes the popup.
	 */
	public void showPopupWindow1(View parentView){
		View view = LayoutInflater.from(this).inflate(R.layout.layout_window_popup, null);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		LinearLayout layout5 = (LinearLayout) view.findViewById(R.id.layout5);
		LinearLayout layout6 = (LinearLayout) view.findViewById(R.id.layout6);
		LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv5 = (TextView) view.findViewById(R.id.tv5);
		TextView tv6 = (TextView) view.findViewById(R.id.tv6);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);
		tv1.setText("1千米");
		tv2.setText("3千米");
		tv3.setText("5千米");
		tv5.setText("10千米");
		tv6.setText("全城");
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout5.setVisibility(View.VISIBLE);
		layout6.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);

		int width = CustomApplication.app.displayMetrics.widthPixels;
		
		// The fourth argument makes the popup focusable, so it takes input while open; it is as
		// wide as the screen and as tall as its rows.
		final PopupWindow popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.color_purple));
				tv_address.setText("1千米");
				
				// The 1 km row sends areaid "1"; the 3, 5 and 10 km rows below send "3", "5" and
				// "10".
				areaid = "1";
				IsEnd = false;
				page = 1;
				// The list is emptied before the request, so rows from the old filter do not mix
				// with the new results.
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));
				
				popupWindow.dismiss();
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.color_purple));
				tv_address.setText("3千米");
				
				areaid = "3";
				IsEnd = false;
				page = 1;
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));
				
				popupWindow.dismiss();
			}
		});
		layout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.color_purple));
				tv_address.setText("5千米");
				
				areaid = "5";
				IsEnd = false;
				page = 1;
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));
				
				popupWindow.dismiss();
			}
		});
		layout5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.color_purple));
				tv_address.setText("10千米");
				
				areaid = "10";
				IsEnd = false;
				page = 1;
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));
				
				popupWindow.dismiss();
			}
		});
		layout6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.color_purple));
				tv_address.setText("全城");
				
				// "全城" puts areaid back to "0", the same value the screen starts with.
				areaid = "0";
				IsEnd = false;
				page = 1;
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));
				
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		// Returning false lets each touch continue to the popup's normal handling, so the row
		// listeners still fire.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_transparent_no_corners));
		// Anchors the popup just below the tapped label, shifted down by 3 pixels.
		popupWindow.showAsDropDown(parentView,0,3);
	}

	/**
	 * Sort menu built from the same popup layout: the first three rows map to orderid "0", "1" and
	 * "2". Each row highlights the sort label, resets paging and the list, starts a new first-page
	 * request and closes the popup.
	 */
	public void showPopupWindow(View parentView){
		View view = LayoutInflater.from(this).inflate(R.layout.layout_window_popup, null);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);
		tv1.setText("智能排序");
		tv2.setText("高");
		tv3.setText("低");
		// The fourth row is blanked and hidden, so only three choices appear.
		tv4.setText("");
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);
		
		int width = CustomApplication.app.displayMetrics.widthPixels;
		
		final PopupWindow popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.color_purple));
				tv_sort.setText("智能排序");
				
				// "智能排序" sends orderid "0", the starting value, so picking it after another sort
				// brings back the default order.
				orderid = "0";
				IsEnd = false;
				page = 1;
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));
				
				popupWindow.dismiss();
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.color_purple));
				tv_sort.setText("高");
				
				orderid = "1";
				IsEnd = false;
				page = 1;
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));

				popupWindow.dismiss();
			}
		});
		layout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_category.setTextColor(getResources().getColor(R.color.grey));
				tv_address.setTextColor(getResources().getColor(R.color.grey));
				tv_sort.setTextColor(getResources().getColor(R.color.color_purple));
				tv_sort.setText("低");
				
				orderid = "2";
				IsEnd = false;
				page = 1;
				dataList.clear();
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetDiscoverTask(),context.getResources().
						getString(R.string.message_loading));

				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_transparent_no_corners));
		popupWindow.showAsDropDown(parentView,0,3);
	}
	
	//dialog窗体
	private void showDialogWindow(){
		//获取对话框布局并初始化各项控件
		View view = LayoutInflater.from(this).inflate(R.layout.layout_window_dialog, null);
		
		// The dialog form of the sort menu uses the same three labels, but each row only closes
		// the dialog; no filter is changed and nothing is fetched.
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);
		tv1.setText("默认排序");
		tv2.setText("高");
		tv3.setText("低");
		tv4.setText("");
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);

		// The dialog is shown before the row listeners are attached; the listeners are set right
		// after, while the dialog is already open.
		final CustomDialog builder = new CustomDialog(this, R.style.my_dialog).create(
				view, true, 1.0f, 0.382f, 1.0f);
		builder.show();
		
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		layout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}
	
	/**
	 * Confirmation dialog on a custom layout; both buttons only close it, and its dismiss listener
	 * does nothing.
	 */
	public void showDialog(){
	
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		Button ok = (Button)view.findViewById(R.id.commit_btn);
		Button cancel = (Button)view.findViewById(R.id.cancel_btn);
		title.setText("确定清除？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		ok.setText("确定");
		cancel.setText("取消");
		
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		mModifyDialog.show();
		// The content view is set after show(), because AlertDialog installs its own layout when
		// it is first created, and that would replace a view set earlier.
		mModifyDialog.setContentView(view);
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}
	
	
	/**
	 * Binds DiscoverItemObject entries to recycled row views; its dataList is the activity's list,
	 * so activity changes show up after notifyDataSetChanged.
	 */
	class DiscoversListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Left public so the activity code can reassign it after clearing or appending.
		 */
		public ArrayList<DiscoverItemObject> dataList;
		private DisplayImageOptions options;

		public DiscoversListAdapter(Context context,ArrayList<DiscoverItemObject> arrayList){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.dataList = arrayList;

			// Images are cached in memory and on disk, and the view is reset before each load;
			// RGB_565 decodes at 2 bytes per pixel instead of the 4 used by ARGB_8888.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
						.showImageOnFail(0).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// A null list counts as 0 rows instead of throwing.
			return dataList == null ? 0 : dataList.size();
		}
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, so they change whenever the list is cleared or
			// reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new view is inflated only when no recycled one is given; its child views are kept
			// in a ViewHolder tag so later binds skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_item2_discover, null);
				holder.iv_item_pic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
				holder.tv_cateid = (TextView) convertView.findViewById(R.id.tv_cateid);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
				holder.tv_huibao = (TextView) convertView.findViewById(R.id.tv_huibao);
				holder.tv_person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
				holder.tv_qiang = (TextView) convertView.findViewById(R.id.tv_qiang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(dataList.get(position).getTitle());
			holder.tv_cateid.setText(dataList.get(position).getCatname());
			// Both amounts get a "¥" prefix in front of the raw value from the item.
			holder.tv_jine.setText("¥"+dataList.get(position).getCollect_money());
			holder.tv_huibao.setText("¥"+dataList.get(position).getRepresent_money());
			holder.tv_person_num.setText(dataList.get(position).getOrders());

			final ImageView iv_show = holder.iv_item_pic;
			final String thumb = dataList.get(position).getThumb();
			// The tag is overwritten on every bind, so a recycled row always carries the thumbnail
			// of the item it now shows.
			iv_show.setTag(thumb);
			// The thumbnail is decoded toward a 200x200 target. The bitmap is set on this row's
			// ImageView when loading completes, only if the row still shows the same thumbnail.
			ImageLoader.getInstance().loadImage(thumb, 
					new ImageSize(200, 200), options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage){
					// A null thumbnail never sets a bitmap, and a row that was rebound to another
					// item while loading keeps its current image.
					if(thumb != null && thumb.equals(iv_show.getTag())){
						iv_show.setImageBitmap(loadedImage);
					}
					super.onLoadingComplete(imageUri, view, loadedImage);
				};
			});
			
			// Only "1" offers "抢代言"; "0", null and any other value all show "不可代言".
			if("0".equals(dataList.get(position).getIs_represent())){
				 holder.tv_qiang.setText("不可代言");
			}else if("1".equals(dataList.get(position).getIs_represent())){
				 holder.tv_qiang.setText("抢代言");
			}else{
				 holder.tv_qiang.setText("不可代言");
			}
			// The position is stored on the button and read when clicked, because the listener is
			// recreated on every bind of a recycled row.
			holder.tv_qiang.setTag(position);
			holder.tv_qiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// Only items still marked "1" start a request, so tapping "不可代言" does nothing;
					// the cast to Activity works because the adapter is built with this activity
					// as its context.
					if("1".equals(dataList.get(index).getIs_represent())){
						TaskRunBackground.RunTaskWithMsg((Activity)context, new ToRepresentTask(dataList.get(index)),context.getResources().
								getString(R.string.message_loading));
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
	 * The request and its result are kept apart: TaskMain makes the network call and stores the
	 * response in dataObj, and OnTaskSuccess applies it to paging, dataList and the adapter.
	 */
	public class GetDiscoverTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		public boolean TaskMain() {
			// Without a login the username is sent as an empty string.
			String username = "";
			if(CustomApplication.app.isLogin){
				username = CustomApplication.app.loginObj.getUsername();
			}
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Numbers go as strings: the first request sends page "1" and pagesize "20".
			dataObj = interfaces.discover(catid,areaid,orderid,username,page+"",pagesize+"");
			// Always returns true, so a failed request is seen later only as a null dataObj or a
			// status other than 1.
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			
			// Status 1 marks success; the response is then treated as a DiscoverListObject.
			if (dataObj != null && dataObj.getStatus() == 1) {
				DiscoverListObject tmpObj = (DiscoverListObject)dataObj;
				
				// With pagesize 20, a reply of 20 items moves page from 1 to 2 and allows more
				// loads, while 7 items set IsEnd and leave page as it is; if the total is an exact
				// multiple of 20, one more request returns fewer items and only then sets IsEnd.
				if(tmpObj.getData()!=null && tmpObj.getData().size()>=pagesize){
					page++;
				}else{
					IsEnd = true;
				}
				if(tmpObj.getData()!=null){
					// New items are appended, so footer loads extend the list, while resets rely
					// on the list being cleared beforehand.
					dataList.addAll(tmpObj.getData());
				}
				
				listAdapter.dataList = dataList;
				listAdapter.notifyDataSetChanged();
			}else{
				// On failure the server message is shown when there is one, otherwise a generic
				// notice; paging and the list are left as they were.
				if(dataObj != null){
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
					UtilsToast.showToastShort(context, "请求失败");
				}
			}

			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// Returns true without any handling or message.
			return true;
		}
	}
	
	/**
	 * Sends one item to the torepresent call with the logged-in username and the item id, then
	 * updates that item locally.
	 */
	public class ToRepresentTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		DiscoverItemObject item = null;
		public ToRepresentTask(DiscoverItemObject item){
			this.item = item;
		}
		public boolean TaskMain() {
			
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Reads loginObj directly, so this path expects a login object to exist when the row
			// button is tapped.
			dataObj = interfaces.torepresent(CustomApplication.app.loginObj.getUsername(),item.getItemid());
			
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			
			if (dataObj != null && dataObj.getStatus() == 1) {
				
				UtilsToast.showToastShort(context, dataObj.getMessage());
				// The item is marked "0" in place, so after the refresh its row shows "不可代言" and
				// its button no longer starts a request, without reloading the list.
				item.setIs_represent("0");
				listAdapter.notifyDataSetChanged();
			}else{
				if(dataObj != null){
					// A failed request leaves the item marked "1", so the user can tap the button
					// again.
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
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
}
