/*
 * Fetches a list of tags once when the activity opens, and opens HotMoreContentActivity for the
 * tapped one. onCreate runs init, which sets up the top bar, list, adapter and listeners, and then
 * starts GetCenjoyTagsTask. The task's OnTaskSuccess appends each returned map to dataList, which
 * HotMoreBaseAdapter shares by reference. Each row shows the map's "name" and loads its "thumb",
 * and a tap passes the whole map on as the "tag_map" extra. Pull-down and pull-up only close their
 * indicators and fetch nothing.
 */
package com.solvovex.functions.mainfirst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.huewu.pla.lib.view.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

public class HotMoreListActivity extends BaseBarTintActivity  {
	
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView ;
	private ListView lv_hotmore;
	
	/**
	 * One map per tag; rows read "name" and "thumb", and HotMoreContentActivity also reads "tid".
	 */
	private ArrayList<HashMap<String, String>> dataList;
	private HotMoreBaseAdapter adapter=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_more);
		init();
		
		// Started after init, because OnTaskSuccess writes into dataList and adapter, which init
		// creates.
		TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyTagsTask(), context.getResources().getString(R.string.message_loading));
		
	}
	
	//返回activity
	@Override
	protected void onStart() {
		super.onStart();
		// 修改状态栏颜色
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}

	// 页面销毁时还原状态栏颜色
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}
	
	public void init(){
		id_topbar = (CustomTopBar)this.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("更多");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HotMoreListActivity.this.finish();						
			}
		});
		pullToRefreshView= (PullToRefreshView) this.findViewById(R.id.pullToRefreshView);
		lv_hotmore=(ListView) findViewById(R.id.lv_hotmore);
		
		dataList=new ArrayList<HashMap<String,String>>();
		// Square size of one eighth of the screen width, e.g. 1080 px gives 135 x 135; a value of
		// zero or less keeps the adapter's 150 default.
		int itemWidth=CustomApplication.app.displayMetrics.widthPixels/8;
		int itemHeight=itemWidth;
		adapter=new HotMoreBaseAdapter(HotMoreListActivity.this, dataList,itemWidth,itemHeight);
		lv_hotmore.setAdapter(adapter);
		
		//下拉刷新（最新）
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The indicator only closes; nothing is reloaded.
				pullToRefreshView.onHeaderRefreshComplete();
			}
		});
		//上拉加载（更多)
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
		
		lv_hotmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, HotMoreContentActivity.class);
				// The map goes through as a Serializable; HotMoreContentActivity finishes at once
				// if it arrives null or empty.
				intent.putExtra("tag_map", (Serializable) dataList.get(position));
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * The list field is public and the task assigns it again before notifyDataSetChanged.
	 */
	class HotMoreBaseAdapter extends BaseAdapter{

		Context context;
		LayoutInflater layoutInflater;
		public ArrayList<HashMap<String, String>> list;	
		
		/**
		 * Defaults kept when the constructor gets a size of zero or less.
		 */
		private int itemWidth=150;
		private int itemHeight=150;
		
		private DisplayImageOptions options;
		@SuppressWarnings({ "deprecation", "static-access" })
		public HotMoreBaseAdapter(Context _context,ArrayList<HashMap<String, String>> _list,int itemWidth,int itemHeight) {
			list = _list;	
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			if(itemWidth>0){
				this.itemWidth=itemWidth;
			}
			if(itemHeight>0){
				this.itemHeight=itemHeight;
			}
			
			// RGB_565 decodes without alpha at two bytes per pixel, and resetViewBeforeLoading
			// clears a recycled row's image before the new load.
			options= new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.showImageOnLoading(R.drawable.img_loading)
			.showImageForEmptyUri(R.drawable.img_loaderror) //添加默认图
			.showImageOnFail(R.drawable.img_loaderror)//添加默认图
			.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
			.build();
						
		}

		@Override
		public int getCount() {
			// A null list gives an empty list view rather than an exception.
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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate the layout and store their views in a holder tag; recycled rows
			// reuse the tag and skip findViewById.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_hotmore2,null);
				holder.iv_pic = (ScaleImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_desc= (TextView) convertView.findViewById(R.id.tv_desc);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_desc.setText(list.get(position).get("name"));
			
			// displayImage binds the load to the view, so a recycled row drops its earlier load
			// and shows the loading image until its own thumbnail arrives.
			ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_pic, options);
			
			
			return convertView;
		}
		class ViewHolder {
			ImageView iv_pic;
			TextView tv_desc;
		}

	}
	
	
	public class GetCenjoyTagsTask implements TaskBackgroundListener {

		/**
		 * Written by TaskMain and read by OnTaskSuccess.
		 */
		BaseDataObject dataObj=null;
        @Override
        public boolean TaskMain() {
        	HttpInterfaces httpln = new HttpInterfaces(context);
        	dataObj=httpln.hot_more();
            return true;
        }
        
        @SuppressWarnings("unchecked")
		@Override
        public boolean OnTaskSuccess() {
        	// Status 1 means success, and the result is then cast to ResultDataObject.
        	if(dataObj!=null && dataObj.getStatus()==1){            	
        		ResultDataObject obj = (ResultDataObject)dataObj;
        		ArrayList<HashMap<String, String>> tmpObjs=(ArrayList<HashMap<String, String>>)obj.getData();
                // Appended without clearing, since the task runs only from onCreate.
                dataList.addAll(tmpObjs); 
                adapter.list=dataList;
                adapter.notifyDataSetChanged();
            }else if(dataObj!=null){
            	UtilsToast.showToastShort(context, dataObj.getMessage());
            }else{
            	UtilsToast.showToastShort(context, "请求失败");
            }
            return true;
        }
        /**
         * Returns true with no message to the user.
         */
        @Override
        public boolean OnTaskFail() {
            return true;
        }
	}
}
