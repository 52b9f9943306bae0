/*
 * Shows a paged grid of users who liked one item, named by the "itemid" intent extra, loaded
 * through HttpInterfaces.praise_list. The activity owns dataList, page and IsEnd. GetZanListTask
 * reads page, itemid and type, appends each page it gets and moves page forward, and the adapter
 * draws whatever dataList holds. A pull down clears the list and reloads from page 1, a pull up
 * fetches the next page unless IsEnd is set, and tapping a cell opens that user's profile, or the
 * login screen when logged out.
 */
package com.solvovex.functions.mainfirst;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

public class ZanListActivity extends BaseBarTintActivity {
	
	private CustomTopBar id_topbar;

	private PullToRefreshView pullToRefreshView;
	private GridView gv_content;
	private ZanGridViewBaseAdapter adapter = null;
	private ArrayList<HashMap<String, String>> dataList;
	
	
	/**
	 * Both start empty and are replaced in init by intent extras; type is sent to the request as
	 * it comes, so it may be null.
	 */
	private String itemid="";
	private String type="";
	/**
	 * page is the 1-based number of the next page to request, and pagesize is both the request
	 * size and the row count that marks a full page.
	 */
	private int page = 1;
	private int pagesize = 20;
	/**
	 * Set once a page returns fewer than pagesize rows; footer loads are refused until a header
	 * refresh clears it.
	 */
	private boolean IsEnd =false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zanlist);
		init();
		// init finishes the activity when itemid is missing; returning here keeps a closing screen
		// from starting the request.
		if (isFinishing()) {
			return;
		}
		updateUI();
		TaskRunBackground.RunTaskWithMsg(context, new GetZanListTask(), context.getResources().getString(R.string.message_loading));
	}

	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tint resource 0 with alpha 0 clears the status bar colour that onStart set.
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0);
		
	}

	public void init() {
		
		itemid=this.getIntent().getStringExtra("itemid");
		type= this.getIntent().getStringExtra("type");

		// A null or blank id such as "  " closes the screen, and the rest of init is skipped, so
		// the views and listeners below are never set up.
		if( (itemid == null) || (itemid.trim().length() == 0 ) ){
			this.finish();
			return;
		}
		
		id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("赞列表");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		pullToRefreshView = (PullToRefreshView)this.findViewById(R.id.pullToRefreshView);
		gv_content = (GridView)this.findViewById(R.id.gv_content);
		dataList = new ArrayList<HashMap<String,String>>();
		// The adapter holds this same list object, so later appends only need notifyDataSetChanged
		// to show.
		adapter = new ZanGridViewBaseAdapter(this,dataList);
		gv_content.setAdapter(adapter);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The indicator is closed at once and RunTaskWithMsg shows the loading message
				// instead; page, IsEnd and the list are reset first so page 1 replaces the grid
				// rather than being appended.
				pullToRefreshView.onHeaderRefreshComplete();
				page =1;
				IsEnd = false;
				dataList.clear();
				adapter.mlist = dataList;
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetZanListTask(), context.getResources().getString(R.string.message_loading));
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
				// Once the end is reached no request is sent; only a header refresh starts paging
				// again.
				if( IsEnd ){
					UtilsToast.showToastShort(context, "暂无更多数据");
				}else{
					TaskRunBackground.RunTaskWithMsg(context, new GetZanListTask(), context.getResources().getString(R.string.message_loading));
				}
			}
		});
		
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(CustomApplication.app.isLogin){
					Intent intent = new Intent();
					intent.setClass(context, PersonInfoActivity.class);
					// position indexes dataList directly because the adapter's getItem returns
					// null and it shows this same list.
					intent.putExtra("username", dataList.get(position).get("username"));
					context.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(context, LoginAndRegisterActivity.class);
					intent.putExtra("intType", 5);
					intent.putExtra("fromTo", 0);
					context.startActivity(intent);
				}
			}
		});
		
		
	}

	public void updateUI(){
	}

	/**
	 * TaskMain only stores the response in dataObj and reports true even when nothing came back,
	 * so all error handling is left to OnTaskSuccess's checks on dataObj.
	 */
	public class GetZanListTask implements TaskBackgroundListener{

		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces hInterfaces = new HttpInterfaces(context);
			dataObj = hInterfaces.praise_list(itemid, page+"", pagesize+"", type);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 is treated as success, and the cast assumes such responses are
			// ResultDataObject.
			if(dataObj != null && dataObj.getStatus() == 1){
				ResultDataObject obj = (ResultDataObject)dataObj;
				ArrayList<HashMap<String, String>> tmpObjs = obj.getData();
		    	
		    	// With pagesize 20, a reply of 20 rows moves page from 1 to 2, while 7 rows sets
		    	// IsEnd and leaves page alone. A last page of exactly 20 rows leaves IsEnd false,
		    	// so the next pull up fetches an empty page and only then ends.
		    	if( (tmpObjs == null) || (tmpObjs.size() < pagesize) ){
		    		//上一页码不变 表示本次没数据 通过本次获取的数据 数量来判定是否到达末尾
		    		IsEnd = true;
		    	}else{
		    		page++;
		    	}
		    	if(tmpObjs != null){
		    		dataList.addAll(tmpObjs);
		    	}
				adapter.mlist = dataList;
				adapter.notifyDataSetChanged();
			}else if(dataObj != null){
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
				UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}

	}
	
	public class ZanGridViewBaseAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		public ArrayList<HashMap<String, String>> mlist;
		
		
		public ZanGridViewBaseAdapter(Context mcontext,ArrayList<HashMap<String, String>> list){
			mInflater = LayoutInflater.from(mcontext);
			mlist = list;
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, so the grid draws no cells.
			return (mlist == null)?0:mlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are looked up once per inflated cell and kept in a ViewHolder tag, so
			// recycled cells skip findViewById.
			if(convertView == null) {
				holder=new ViewHolder();  
				convertView = mInflater.inflate(R.layout.layout_gridview_item1, null);
				holder.iv_content = (RoundImageView) convertView.findViewById(R.id.iv_content);
				holder.iv_delete  = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.layout_desc = (LinearLayout) convertView.findViewById(R.id.layout_desc);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_fen_num = (TextView)convertView.findViewById(R.id.tv_fen_num);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			LinearLayout.LayoutParams nParams = (LinearLayout.LayoutParams)holder.iv_content.getLayoutParams();
			// Each avatar is forced square at a quarter of the screen width, e.g. 1080 px wide
			// gives 270 by 270; the cast assumes the image sits in a LinearLayout.
			nParams.height = (int) (CustomApplication.app.displayMetrics.widthPixels/4f);
			nParams.width = (int) (CustomApplication.app.displayMetrics.widthPixels/4f);
			holder.iv_content.setLayoutParams(nParams);
			holder.iv_content.setType(0);
			holder.iv_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showDialog();
				}
			});
			
			// Visibility is set on every bind because a recycled cell keeps whatever state it had
			// for its last position.
			holder.layout_desc.setVisibility(View.VISIBLE);
			holder.iv_delete.setVisibility(View.GONE);
			// Nickname and praise count are read from keys of the row map; a missing key gives a
			// null that shows as empty text.
			holder.tv_name.setText(mlist.get(position).get("nickname"));
			holder.tv_fen_num.setText(mlist.get(position).get("praise_num"));
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			// Avatars are cached in memory and on disk. displayImage binds the load to the view, so
			// a recycled cell drops its earlier load.
			ImageLoader.getInstance().displayImage(mlist.get(position).get("avatar"), holder.iv_content, options);
			return convertView;
		}
		public void showDialog(){
			
			// The dialog is built with no title or buttons of its own; its whole look comes from
			// the inflated layout.
			final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
			TextView title = (TextView)view.findViewById(R.id.dialog_title);
			Button ok = (Button)view.findViewById(R.id.commit_btn);
			Button cancel = (Button)view.findViewById(R.id.cancel_btn);
			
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
			// setContentView comes after show() because an AlertDialog installs its own content
			// when first shown, which would replace a view set earlier.
			mModifyDialog.setContentView(view);
			mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		
		}
		
	}

	/**
	 * Holds the child views of one grid cell so getView can rebind them without looking them up
	 * again.
	 */
	public class ViewHolder{
		public RoundImageView iv_content;
		public ImageView iv_delete;
		
		public LinearLayout layout_desc;
		public TextView tv_name;
		public TextView tv_fen_num;

	}
	
}
