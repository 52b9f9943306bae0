/*
 * Shows the signed-in user's collected items as a list of thumbnails, filtered by a category code
 * held in type. On creation, and again whenever the filter popup picks a category, a
 * GetMyCollectTask request runs through TaskRunBackground. Its success handler appends the
 * returned rows to dataList, which CollectedListAdapter reads directly. A tap opens one of two
 * detail screens based on the row's "type" value. A long press opens a dialog whose delete action
 * runs DeleteCollectTask and then drops that row from dataList. Each row is a string map with keys
 * such as "type", "itemid", "thumb" and "collect_id".
 */
package com.solvovex.functions.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.mainfirst.MainDetailActivity;
import com.solvovex.functions.maintwo.SecondDetailActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.http.model.DiscoverItemObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

/**
 * 收藏列表
 */
public class CollectedListActivity extends BaseBarTintActivity{
	private CustomTopBar id_topbar;//顶部bar
	private View v_depart;
	private View v_search;
	private EditText et_search_text;
	private ImageView iv_delete;
	private ImageView iv_search;

	private PullToRefreshView pullToRefreshView;//listview的下拉刷新控件
	private ListView lv_hotmore;//列表
	//listview自定义Adapter对象
	private CollectedListAdapter adapter = null;
	/**
	 * Single list shared with the adapter: the load task appends to it, the delete task removes
	 * from it, and a filter change clears it, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> dataList;//收藏的数据源

	/**
	 * Category sent with each list request. It starts as "1", is set to "1" or "2" by the filter
	 * popup, and is read by GetMyCollectTask only when its request runs.
	 */
	String type = "1";
	private int page = 1;//当前页
	private int pagesize = 10;//一页显示的数量
	private boolean IsEnd = false;//查询是否还有后续数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collected_list);

		//初始化和UI界面相关的内容
		init();
		updateUI();

		// The first load uses the default type "1". It runs after init so that dataList and the
		// adapter already exist when the result arrives.
		TaskRunBackground
				.RunTaskWithMsg(context, new GetMyCollectTask(), context.getResources().getString(R.string.message_loading));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The header tint set here is cleared again in onDestroy, so the status bar is not left
		// tinted after this screen closes.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0);
	}

	public void init(){
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("收藏");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_shaixuan);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		v_depart = findViewById(R.id.v_depart);
		v_search = findViewById(R.id.v_search);
		et_search_text = (EditText) v_search.findViewById(R.id.et_search_text);
		iv_delete = (ImageView) v_search.findViewById(R.id.iv_delete);
		iv_search = (ImageView) v_search.findViewById(R.id.iv_search);
		iv_delete.setImageResource(R.drawable.img_delete);
		iv_delete.setBackgroundResource(R.drawable.selector_btn_circle_grey1);
		// The search bar and its delete button start hidden. The text watcher below shows the
		// delete button again only while there is text.
		iv_delete.setVisibility(View.GONE);
		v_depart.setVisibility(View.GONE);
		iv_search.setImageResource(R.drawable.img_search_flag);
		iv_search.setBackgroundResource(R.drawable.selector_btn_grey1);
		v_search.setVisibility(View.GONE);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_hotmore = (ListView) findViewById(R.id.lv_hotmore);

		dataList = new ArrayList<HashMap<String,String>>();
		// Thumbnail side is one eighth of the screen width, square (1080 px gives 135). The
		// adapter keeps its 150 default when the result is 0, which happens on screens under 8 px
		// wide.
		int itemWidth = CustomApplication.app.displayMetrics.widthPixels/8;
		int itemHeight = itemWidth;
		adapter = new CollectedListAdapter(this, dataList,itemWidth,itemHeight);
		lv_hotmore.setAdapter(adapter);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Ends the pull gesture's refresh state right away so the indicator does not stay
				// open. The list content is left as it is.
				pullToRefreshView.onHeaderRefreshComplete();
			}
		});

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
			}
		});

		lv_hotmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Only "1" and "2" lead anywhere; a row with any other type, or no type, ignores
				// the tap. The detail screen gets a new model object holding just the item id,
				// under the extra key "model".
				if("1".equals(dataList.get(position).get("type"))){
					intent.setClass(context, MainDetailActivity.class);
					CenjoyObject obj = new CenjoyObject();
					obj.setItemid(dataList.get(position).get("itemid"));
					intent.putExtra("model", obj);
					startActivity(intent);
				}else if("2".equals(dataList.get(position).get("type"))){
					intent.setClass(context, SecondDetailActivity.class);
					DiscoverItemObject obj = new DiscoverItemObject();
					obj.setItemid(dataList.get(position).get("itemid"));
					intent.putExtra("model", obj);
					startActivity(intent);
				}
			}
		});

		lv_hotmore.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDialogWindow(dataList.get(position));
				// Returning true consumes the long press, so the item-click handler above does not
				// also open a detail screen.
				return true;
			}
		});

		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search_text.setText("");
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		et_search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field's current text, so clearing through the delete button also hides
				// that button again.
				if(et_search_text.getText().toString().length()>0){
					iv_delete.setVisibility(View.VISIBLE);
				}else{
					iv_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	public void updateUI(){
	}

	/**显示收藏筛选窗口*/
	public void showPopupWindow(final View v) {
		// The popup layout has four rows. Only the first two, the "1" and "2" categories, are made
		// visible below.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_window_popup2, null);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);

		layout1.setBackgroundResource(R.drawable.selector_btn_white_corners12);
		layout2.setBackgroundResource(R.drawable.selector_btn_white_corners13);
		layout3.setBackgroundResource(R.drawable.selector_btn_white_corners14);
		layout4.setBackgroundResource(0);
		tv1.setText("人气收藏");
		tv2.setText("活动收藏");
		tv3.setText("其他");
		tv4.setText("");
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);

		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		// The popup is one third of the screen wide (1080 px gives 360). The final true makes it
		// focusable, so it takes touches and the back key while open.
		final PopupWindow popupWindow = new PopupWindow(view,screenWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "1";
				// Clearing first is required because GetMyCollectTask appends rather than
				// replaces. Without it, rows of both categories would mix. The notify call empties
				// the visible list before the new request starts.
				dataList.clear();
				adapter.list = dataList;
				adapter.notifyDataSetChanged();

				TaskRunBackground.RunTaskWithMsg(context, new GetMyCollectTask(), context.getResources().getString(R.string.message_loading));
			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "2";
				dataList.clear();
				adapter.list = dataList;
				adapter.notifyDataSetChanged();

				TaskRunBackground.RunTaskWithMsg(context, new GetMyCollectTask(), context.getResources().getString(R.string.message_loading));
			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch reach the popup's normal handling.
				return false;
			}
		});
		// A background drawable is what lets a PopupWindow close on a touch outside it on older
		// Android releases.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_transparent_no_corners));
		// Drops below the filter button, offset 3 px down.
		popupWindow.showAsDropDown(v,0,3);
	}

	private void showDialogWindow(final HashMap<String, String> dataMap) {
		View pview = LayoutInflater.from(context).inflate(R.layout.layout_window_dialog01, null);

		TextView tv_btn01 = (TextView) pview.findViewById(R.id.tv_btn01);
		TextView tv_btn02 = (TextView) pview.findViewById(R.id.tv_btn02);
		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);

		final CustomDialog builder = new CustomDialog(context,R.style.my_dialog)
				.create(pview, true, 1.0f, 0.35f, 1.0f);
		builder.show();

		// Only the delete and cancel buttons are shown; the first button is hidden.
		tv_btn01.setVisibility(View.GONE);
		tv_btn01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_btn02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exact map from the list is handed to the task, so its success handler can
				// remove that row. The dialog closes at once while the request runs.
				TaskRunBackground.RunTaskWithMsg(context, new DeleteCollectTask(dataMap), context.getResources()
						.getString(R.string.message_loading));
				builder.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

	}

	/**
	 * Row adapter that reads list directly. getCount treats a null list as empty, but getItem and
	 * getView assume a non-null list with an entry at the position.
	 */
	class CollectedListAdapter extends BaseAdapter{
		Context context;
		LayoutInflater layoutInflater;
		public List<HashMap<String,String>> list;

		private int itemWidth = 150;
		private int itemHeight = 150;
		private DisplayImageOptions options;

		public CollectedListAdapter(Context _context,List<HashMap<String,String>> _list,int itemWidth,int itemHeight){
			this.list = _list;
			this.context = _context;
			layoutInflater=LayoutInflater.from(context);
			// Only positive sizes replace the 150 defaults, so a zero or negative argument keeps
			// the default.
			if(itemWidth>0) this.itemWidth = itemWidth;
			if(itemHeight>0) this.itemHeight = itemHeight;
			// Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of
			// ARGB_8888's 4, halving bitmap memory at the cost of alpha.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return list==null?0:list.size();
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
			// Standard holder pattern: a new row is inflated only when there is no recycled view,
			// and its child views are looked up once and stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_collectedlist, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_jiahao = (ImageView) convertView.findViewById(R.id.iv_jiahao);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled row may carry state from another position, so every bound field is reset
			// here before this row's data is applied.
			holder.tv_time.setText("");
			holder.iv_jiahao.setImageResource(R.drawable.img_btn_gengduo2);
			holder.iv_jiahao.setBackgroundResource(R.drawable.selector_btn_grey1);
			holder.iv_jiahao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			holder.tv_time.setVisibility(View.GONE);
			holder.iv_jiahao.setVisibility(View.GONE);


			// A row without a "thumb" key requests the empty string as its URL.
			String picUrl = "";
			if(list.get(position).containsKey("thumb")){
				picUrl = list.get(position).get("thumb");
			}
			final ImageView iv = holder.iv_pic;
			final String url = picUrl;
			// The tag records which request this view is waiting for. The callbacks below compare
			// it by reference with the captured url object. When the row is recycled and rebound,
			// the tag becomes a different String object, so an older request's result is ignored
			// even if the URL text is the same.
			iv.setTag(url);
			iv.setImageResource(R.drawable.img_loading);
			// The image is decoded to about 300x300 and set on the view by hand. loadImage does
			// not bind a view itself, which is why the tag check is needed.
			ImageLoader.getInstance()
					.loadImage(picUrl, new ImageSize(300,300),
							options,new SimpleImageLoadingListener(){
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									// When no bitmap is loaded, the view keeps the loading image
									// set at bind time.
									if(loadedImage!=null&&iv.getTag()==url){
										iv.setImageBitmap(loadedImage);
									}
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									super.onLoadingFailed(imageUri, view, failReason);
									// A failure replaces the loading image with the error image,
									// but only if the view still belongs to this request.
									if(iv.getTag()==url){
										iv.setImageResource(R.drawable.img_loaderror);
									}
								}
							});
			return convertView;
		}
		class ViewHolder{
			ImageView iv_pic;
			TextView tv_time;
			ImageView iv_jiahao;
		}
	}

	/**获取我的收藏*/
	public class GetMyCollectTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			String username = CustomApplication.app.loginObj.getUsername();
			dataObj = interfaces.my_collect(username,type);

			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 is treated as success, and the reply is cast to ResultDataObject for its
			// row list. Any other non-null reply shows the server's message. A null reply shows a
			// generic failure toast.
			if(dataObj!=null&&dataObj.getStatus()==1){
				ResultDataObject obj = (ResultDataObject) dataObj;
				ArrayList<HashMap<String,String>> tmp_datas = obj.getData();
				// Rows are appended to dataList; the filter popup clears it before a reload.
				dataList.addAll(tmp_datas);
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
			}else if(dataObj!=null){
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

	/**删除收藏*/
	public class DeleteCollectTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		HashMap<String,String> dataMap = null;

		public DeleteCollectTask(HashMap<String,String> dataMap){
			this.dataMap = dataMap;
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			String username = CustomApplication.app.loginObj.getUsername();
			// The server deletes by the row's "collect_id", not by "itemid".
			String collect_id = dataMap.get("collect_id");
			dataObj = interfaces.delete_collect(username,collect_id);

			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if(dataObj!=null&&dataObj.getStatus()==1){
				UtilsToast.showToastShort(context, dataObj.getMessage());
				// ArrayList.remove(Object) drops the first entry equal to dataMap. Because HashMap
				// equality compares contents, an earlier row with identical key-value pairs would
				// be removed instead of this one. The list is left unchanged when the reply is not
				// status 1.
				dataList.remove(dataMap);
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
			}else if(dataObj!=null){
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

}
