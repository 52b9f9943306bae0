/*
 * Lists the logged-in user's trading records of kind "3". onCreate builds the views and an adapter
 * around dataList, then starts CostTask. CostTask fetches the records through
 * HttpInterfaces.trading_record and, on status 1, appends them to dataList and notifies the
 * adapter. Each row is a string map read by the keys addtime, title and amount. The
 * pull-to-refresh callbacks only end their animations, and the top-bar popup's entries only
 * dismiss it.
 */
package com.solvovex.functions.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.huewu.pla.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.huewu.pla.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

public class ChargeListActivity extends BaseBarTintActivity {

	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;
	private ListView lv_hotmore;
	
	/**
	 * This is the same list instance handed to the adapter, so appending to it and calling
	 * notifyDataSetChanged is enough to update the ListView.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_list);
		
		init();
		updateUI();
		// The task starts after init() so that adapter and dataList exist when OnTaskSuccess runs.
		// The argument "3" is passed through as the record type.
		TaskRunBackground.RunTaskWithMsg(context, new CostTask("3"), context.getResources().getString(R.string.message_loading));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}
	
	public void init(){
		id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("充值记录");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			public void onClick(View v) {
				ChargeListActivity.this.finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1,R.drawable.img_btn_shaixuan);
		id_topbar.setRightBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_hotmore =(ListView)findViewById(R.id.lv_hotmore);
		
		dataList = new ArrayList<HashMap<String,String>>();
		
		adapter = new ChargeListAdapter(this, dataList);
		lv_hotmore.setAdapter(adapter);
		pullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			// Header and footer refreshes only close the refresh indicator. They do not reload or
			// page the data.
			public void onHeaderRefresh(PullToRefreshView view) {
				pullToRefreshView.onHeaderRefreshComplete();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
		
		lv_hotmore.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		lv_hotmore.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}
	
	/**
	 * Assigned in init(). CostTask.OnTaskSuccess dereferences it, so init() must run before the
	 * task completes.
	 */
	private ChargeListAdapter adapter = null;
	
	public void updateUI(){
		
	}
	
	/**
	 * Shows a drop-down under the tapped view with three visible entries; the fourth row is hidden
	 * and emptied. Each visible entry only dismisses the popup.
	 */
	public void showPopupWindow(View v){
		View view = LayoutInflater.from(this).inflate(R.layout.layout_window_popup2, null);
		LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout)view.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout)view.findViewById(R.id.layout3);
		LinearLayout layout4 = (LinearLayout)view.findViewById(R.id.layout4);
		
		TextView tv1 = (TextView)view.findViewById(R.id.tv1);
		TextView tv2 = (TextView)view.findViewById(R.id.tv2);
		TextView tv3 = (TextView)view.findViewById(R.id.tv3);
		TextView tv4 = (TextView)view.findViewById(R.id.tv4);
		
		layout1.setBackgroundResource(R.drawable.selector_btn_white_corners12);
		layout2.setBackgroundResource(R.drawable.selector_btn_white_corners13);
		layout3.setBackgroundResource(R.drawable.selector_btn_white_corners14);
		layout4.setBackgroundResource(0);
		
		tv1.setText("人气收藏");
		tv2.setText("活动收藏");
		tv3.setText("其他");
		tv4.setText("");
		tv1.setTextColor(getResources().getColor(R.color.color_purple));
		
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);
		
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		// The popup is a third of the screen width, for example 1080 pixels gives 360. The last
		// argument makes it focusable, so it takes key input, such as back, while shown.
		final PopupWindow popupWindow = new PopupWindow(view, screenWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		layout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		popupWindow.setTouchable(true);
		// Returning false hands every touch on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A background drawable is set because PopupWindow relies on it for outside-touch
		// dismissal on older platform versions.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_transparent_no_corners));
		// Anchored below the tapped top-bar button, offset 3 pixels down.
		popupWindow.showAsDropDown(v, 0, 3);
	}
	
	/**
	 * Builds a CustomDialog from its layout. Each of its three buttons only dismisses it.
	 */
	private void showDialogWindow(){
		View pview = LayoutInflater.from(context).inflate(R.layout.layout_window_dialog01, null);
		final TextView tv_btn01 = (TextView)pview.findViewById(R.id.tv_btn01);
		final TextView tv_btn02 = (TextView)pview.findViewById(R.id.tv_btn02);
		TextView tv_cancle = (TextView)pview.findViewById(R.id.tv_cancle);
		final CustomDialog builder = new CustomDialog(context, R.style.my_dialog).create(pview, true, 1, 0.35f, 1);
		builder.show();
		tv_btn01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_btn02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
	}

	/**
	 * Binds each record map to a layout_item_charge row. Its list field is public, so CostTask can
	 * reassign it before notifying.
	 */
	class ChargeListAdapter extends BaseAdapter{
		public List<HashMap<String,String>> list;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;
		Context context;
		
		public ChargeListAdapter(Context _context,List<HashMap<String,String>> _list){
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list shows zero rows instead of failing.
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, since the maps carry no stable key here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused through a ViewHolder in the tag, so each bind
			// must set every field it shows.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_charge, null);
				holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
				holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.tv_money = (TextView)convertView.findViewById(R.id.tv_money);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The date view is cleared and hidden on every bind, so a reused row never shows stale
			// text in it.
			holder.tv_date.setText("");
			holder.tv_date.setVisibility(View.GONE);
			// addtime is in seconds
			holder.tv_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(list.get(position).get("addtime"))*1000L)));
			holder.tv_title.setText(list.get(position).get("title"));
			// The amount is shown exactly as the server sent it, with no number formatting.
			holder.tv_money.setText(list.get(position).get("amount"));
			
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_date;
			TextView tv_time;
			TextView tv_title;
			TextView tv_money;
		}
	}
	
	/**
	 * Fetches records of the given type. TaskMain stores the response in dataObj and always
	 * returns true. OnTaskSuccess applies it to the list or shows a toast.
	 */
	public class CostTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String type = "";
		
		public CostTask(String type){
			this.type = type;
		}
		
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.trading_record(CustomApplication.app.loginObj.getUsername(), type);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if(dataObj!=null&&dataObj.getStatus()==1){
				ResultDataObject orderObj = (ResultDataObject)dataObj;
				// The response is cast to ResultDataObject, and its maps are appended to whatever
				// dataList already holds. adapter.list is pointed at the same list before the
				// adapter is notified.
				dataList.addAll(orderObj.getData());
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
			}else if(dataObj!=null){
				// A non-1 status shows the server's message. A null response shows a generic
				// failure toast.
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
