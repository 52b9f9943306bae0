/*
 * Shows a list of users returned by to_attention, each row with an avatar, nickname, two count
 * badges, a single-row grid of thumbnails and a watch button. onCreate calls init to set up the
 * top bar, list and adapter, then runs GetDaodaoTuijianTask, which appends its results to
 * dataList, the list shared with DTTuiJianAdapter, and redraws it. Tapping the button on a row
 * whose attention flag is false runs GuanzhuTuijianTask for that row's item. On success the task
 * sets the flag and redraws, so the button loses its click listener. The pull-to-refresh handlers
 * only end their own refresh animation.
 */
package com.solvovex.functions.mainthree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.CustomConstants;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DaodaoTuijianListObject;
import com.solvovex.http.model.DaodaoTuijianObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.NoScrollGridView;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

/**
 * 为你推荐
 */
public class GuanzhuTuiJianActivity extends BaseBarTintActivity {
	
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView_dttuijian;
	private ListView lv_tuijian;

	/**
	 * Same instance the adapter reads, so the load task only has to append to it and notify.
	 */
	private ArrayList<DaodaoTuijianObject> dataList;
	private DTTuiJianAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dt_tuijian);
		
		// init must run before the task starts, because OnTaskSuccess uses dataList and adapter.
		init();
		updateUI();
		TaskRunBackground.RunTaskWithMsg(context, new GetDaodaoTuijianTask(), context.getResources().getString(R.string.message_loading));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The tint is set again on each start at full alpha, and onDestroy resets it to resource 0
		// and alpha 0.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1.0f);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0.0f);
	}

	
	public void init(){
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("为你推荐");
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
		pullToRefreshView_dttuijian = (PullToRefreshView) findViewById(R.id.pullToRefreshView_dttuijian);
		lv_tuijian = (ListView) findViewById(R.id.lv_tuijian); 
		// The list starts empty; rows appear only once the load task succeeds.
		dataList  = new ArrayList<DaodaoTuijianObject>();
		adapter = new DTTuiJianAdapter(this, dataList);
		lv_tuijian.setAdapter(adapter);
		
		//刷新
		pullToRefreshView_dttuijian.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Completes at once without loading anything, so a pull only shows and hides the
				// header.
				pullToRefreshView_dttuijian.onHeaderRefreshComplete();
			}
		});
		
		//更新
		pullToRefreshView_dttuijian.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView_dttuijian.onFooterRefreshComplete();
			}
		});
		
		lv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}
	
	public void updateUI(){
		
	}
	
	/**
	 * Binds each list item to a row through a ViewHolder, and builds a nested thumbnail grid per
	 * row with updateZuoPin.
	 */
	class DTTuiJianAdapter extends BaseAdapter {
		Context context;
		public ArrayList<DaodaoTuijianObject> list;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;
		private int itemWidth = 150;
		public DTTuiJianAdapter(Context _context, ArrayList<DaodaoTuijianObject> _list) {
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			
			// Replaces the default 150. For example, if dip2px returns 120 here, the head image
			// becomes 100 px square.
			itemWidth = DisplayUtil.dip2px(context, 60f) - 20;
			// Images are cached in memory and on disk, with RGB_565 using 2 bytes per pixel
			// instead of 4. Placeholders are shown while loading, on failure and for an empty URI.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		@Override
		public int getCount() {
			// A null list yields zero rows instead of failing.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and caches the child views once; recycled rows reuse the holder stored in
			// the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_dongtaituijian, null);
				holder.riv_head_pic = (RoundImageView) convertView.findViewById(R.id.riv_head_pic);
				holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.tv_daiyan = (TextView) convertView.findViewById(R.id.tv_daiyan);
				holder.tv_shenjia = (TextView) convertView.findViewById(R.id.tv_shenjia);
				holder.tv_watch = (TextView) convertView.findViewById(R.id.tv_watch);
				holder.gv_zuopin = (NoScrollGridView) convertView.findViewById(R.id.gv_zuopin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.iv_flag.setVisibility(View.GONE);
			// The cast requires the head view's parent in the row layout to be a FrameLayout. The
			// params are changed in place on every bind.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.riv_head_pic.getLayoutParams();
			params.width = itemWidth;
			params.height = itemWidth;
			params.leftMargin = 10;
			params.rightMargin = 10;
			final ImageView iv = holder.riv_head_pic;
			final String avatar = list.get(position).getAvatar();
			// The tag records which avatar this view was last bound to, for the load callback to
			// check.
			iv.setTag(avatar);

			// The bitmap is requested at a 300x300 target and set on the captured head view once
			// loading completes, if the view is still bound to the same avatar.
			ImageLoader.getInstance().loadImage(
					avatar, new ImageSize(300, 300), options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// This compares references. A row recycled for another item carries a
							// different String, so a late bitmap for the old avatar is not shown.
							if (iv.getTag() == avatar) {
								iv.setImageBitmap(loadedImage);
							}
						}
					});
			holder.tv_nickname.setText(list.get(position).getNickname());
			holder.tv_daiyan.setText("代言 " + list.get(position).getRepresent_num());
			holder.tv_daiyan.setTextColor(GuanzhuTuiJianActivity.this.getResources().getColor(R.color.color_light_blue));
			holder.tv_daiyan.setBackgroundResource(R.drawable.selector_btn_light_blue);
			holder.tv_shenjia.setText("身价 ¥"+list.get(position).getWorth());
			holder.tv_shenjia.setTextColor(GuanzhuTuiJianActivity.this.getResources().getColor(R.color.color_green_yellow));
			holder.tv_shenjia.setBackgroundResource(R.drawable.selector_btn_green_yellow);
			// An empty thumbnail list hides the grid entirely rather than showing an empty strip.
			if(list.get(position).getThumb().size() > 0){
				holder.gv_zuopin.setVisibility(View.VISIBLE);
				updateZuoPin(holder.gv_zuopin, list.get(position).getThumb());
			}else{
				holder.gv_zuopin.setVisibility(View.GONE);
			}
			
			// Rows whose flag is already set get no click handler. Because views are recycled, the
			// listener must be cleared explicitly.
			if(list.get(position).isIsattention() == true){
				holder.tv_watch.setText("已关注");
				// The click handler reads the row index back from this tag.
				holder.tv_watch.setTag(Integer.valueOf(position));
				holder.tv_watch.setOnClickListener(null);
			}else{
				holder.tv_watch.setText("关注");
				holder.tv_watch.setTag(Integer.valueOf(position));
				holder.tv_watch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pindex = (Integer) v.getTag();
						//关注
						TaskRunBackground.RunTaskWithMsg((Activity) context, new GuanzhuTuijianTask(list.get(pindex)), context.getResources().getString(R.string.message_loading));
					}
				});
			}
			return convertView;
		}
		
		/** 作品 **/
		public void updateZuoPin(NoScrollGridView gv_zuopin,ArrayList<HashMap<String, String>> zuoPinData){
			int size = zuoPinData.size();
			// Worked example with a 1080 px wide screen: (1080 - 40) / 5 = 208 px per thumbnail.
			int itemWidth = (CustomApplication.app.displayMetrics.widthPixels - 40) / 5;
			// Integer division runs first: 208 / 6 = 34, then 34 * 5 = 170 px, not 173.
			int itemHeight = itemWidth / 6 * 5;
			// Each cell plus the 10 px spacing, minus the trailing gap. With 3 items that is (208
			// + 10) * 3 - 10 = 644 px.
			int gridviewWidth = (itemWidth + 10) * size -10;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,itemHeight);
			params.topMargin = 10;
			params.bottomMargin = 10;
			gv_zuopin.setLayoutParams(params);
			gv_zuopin.setColumnWidth(itemWidth);
			gv_zuopin.setHorizontalSpacing(10);
			gv_zuopin.setStretchMode(GridView.NO_STRETCH);
			// One column per thumbnail keeps all of them in a single row.
			gv_zuopin.setNumColumns(size);
			
			// A new adapter is created on every bind, sized to the values just computed.
			ZuopinAdapter zupPinAdapter = new ZuopinAdapter(context, zuoPinData, itemWidth, itemHeight);
			gv_zuopin.setAdapter(zupPinAdapter);
		}

		class ViewHolder {
			RoundImageView riv_head_pic;
			ImageView iv_flag;
			TextView tv_nickname;
			TextView tv_daiyan;
			TextView tv_shenjia;
			TextView tv_watch;
			NoScrollGridView gv_zuopin;
		}
	}
	
	/** 作品 **/
	class ZuopinAdapter extends BaseAdapter {
		/**
		 * Binds thumbnail maps to image cells, using the "title" key for the caption and "large"
		 * or "small" for the image.
		 */
		Context context;
		public ArrayList<HashMap<String, String>> list;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;
		private int itemWidth = 300;
		private int itemHeight = 250;
		public ZuopinAdapter(Context _context, ArrayList<HashMap<String, String>> _list, int _itemWidth, int _itemHeight) {
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			// A non-positive width or height keeps the default of 300 x 250.
			if(_itemWidth > 0 ){
				itemWidth = _itemWidth;
			}
			if(_itemHeight > 0){
				itemHeight = _itemHeight;
			}
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_dongtai1, null);
				holder.iv_item_pic = (RoundImageView) convertView.findViewById(R.id.iv_item_pic);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_desc.setText(list.get(position).get("title"));
			// This assumes the image's parent in the item layout is a RelativeLayout.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			holder.iv_item_pic.setLayoutParams(params);
			holder.iv_item_pic.setType(1);
			holder.iv_item_pic.setBorderRadius(0);
			
			String imgurl = "";			
			// The global quality flag chooses the key. A missing key gives a null URI, which these
			// options render with the empty-URI placeholder.
			if(CustomConstants.IsPicHighQ){
				imgurl = list.get(position).get("large");
			}else{
				imgurl = list.get(position).get("small");
			}
			ImageLoader.getInstance().displayImage(imgurl, holder.iv_item_pic, options);
			return convertView;
		}

		class ViewHolder {
			RoundImageView iv_item_pic; //作品
			TextView tv_desc;
		}
	}
	
	/**
	 * Loads the list once. TaskMain only stores the response, and OnTaskSuccess interprets it.
	 */
	public class GetDaodaoTuijianTask implements TaskBackgroundListener{

		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.to_attention();
			// Always returns true whatever the response was; null and error replies are handled in
			// OnTaskSuccess.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// There are three outcomes: status 1 appends the data, another status toasts the
			// server message, and a null response toasts a fixed message.
			if (dataObj != null && dataObj.getStatus() == 1) {
				DaodaoTuijianListObject obj = (DaodaoTuijianListObject) dataObj;
				ArrayList<DaodaoTuijianObject> tmpObjs = obj.getData();
				// Appends instead of replacing. The task runs only from onCreate, so the list is
				// empty beforehand.
				dataList.addAll(tmpObjs);
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
			}else if (dataObj != null) {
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
	
	/** 关注 **/
	public class GuanzhuTuijianTask implements TaskBackgroundListener {
		/**
		 * Holds the row item captured at click time, so the result is applied to that same object.
		 */
		BaseDataObject dataObj = null;
		DaodaoTuijianObject model = null;
		public GuanzhuTuijianTask(DaodaoTuijianObject model1){
			model = model1;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Sends the logged-in user's name and the item's username, so loginObj must already be
			// set.
			dataObj = interfaces.attention(CustomApplication.app.loginObj.getUsername(), model.getUsername());

			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null) {
				if (dataObj.getStatus() == 1) {
					// Changing the shared item makes the next getView show that row with no click
					// handler.
					model.setIsattention(true);
					adapter.notifyDataSetChanged();
				} else {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}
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
