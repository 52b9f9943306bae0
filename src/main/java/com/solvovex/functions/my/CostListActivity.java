/*
 * Shows the logged-in user's consumption records in a pull-to-refresh list. onCreate builds the
 * views in init, then hands a CostTask to TaskRunBackground.RunTaskWithMsg with a loading message.
 * CostTask.TaskMain fetches records through HttpInterfaces.trading_record, and OnTaskSuccess
 * appends the returned rows to dataList. The adapter holds that same list and renders each row's
 * "addtime", "title" and "amount" strings. The top bar's right button opens a filter popup whose
 * entries only close it, and both pull-to-refresh handlers finish at once without reloading
 * anything.
 */
package com.solvovex.functions.my;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

public class CostListActivity extends BaseBarTintActivity{

	/** topbar**/
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;
	private ListView lv_hotmore;
	private CostListAdapter adapter = null;
	/**
	 * The same list instance is handed to CostListAdapter in init, so rows appended here by
	 * CostTask show up in the list after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_list);
		// init must run before the task is started, because OnTaskSuccess writes into dataList and
		// adapter, which are only created there.
		init();
		updateUI();
		
		//获取消费记录
		TaskRunBackground.RunTaskWithMsg(
				context,
				new CostTask("1"),
				context.getResources().getString(R.string.message_loading));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The tint is applied on every onStart; onDestroy clears it again by setting resource 0
		// and alpha 0.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	/**布局初始化*/
	public void init(){
		
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("消费记录");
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
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_shaixuan);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
				
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_hotmore = (ListView) findViewById(R.id.lv_hotmore);
				
		// Starts empty, so getCount returns 0 and the list shows no rows until CostTask has added
		// records.
		dataList = new ArrayList<HashMap<String,String>>();
		adapter = new CostListAdapter(this, dataList);
		lv_hotmore.setAdapter(adapter);
				
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Ends the header refresh straight away; no new request is made, so pulling never
				// changes the data.
				pullToRefreshView.onHeaderRefreshComplete();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Ends the footer refresh at once, so no further page is loaded.
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
				
		// Row taps are accepted but do nothing.
		lv_hotmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
	}
	
	/**更新UI*/
	public void updateUI(){
		
	}
	
	/**筛选弹出菜单*/
	public void showPopupWindow(View v) {
		// Inflated with a null parent because the PopupWindow, not a view hierarchy, hosts this
		// content.
		View pview = LayoutInflater.from(this).inflate(
				R.layout.layout_window_popup2, null);
		LinearLayout layout1 = (LinearLayout) pview.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) pview.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout) pview.findViewById(R.id.layout3);
		LinearLayout layout4 = (LinearLayout) pview.findViewById(R.id.layout4);
		TextView tv1 = (TextView) pview.findViewById(R.id.tv1);
		TextView tv2 = (TextView) pview.findViewById(R.id.tv2);
		TextView tv3 = (TextView) pview.findViewById(R.id.tv3);
		TextView tv4 = (TextView) pview.findViewById(R.id.tv4);
		
		layout1.setBackgroundResource(R.drawable.selector_btn_white_corners12);
		layout2.setBackgroundResource(R.drawable.selector_btn_white_corners13);
		layout3.setBackgroundResource(R.drawable.selector_btn_white_corners14);
		// Only three filter entries are used; the fourth gets no background and is hidden below.
		layout4.setBackgroundResource(0);
		
		tv1.setText("人气收藏");
		tv2.setText("活动收藏");
		tv3.setText("其他");
		tv4.setText("");
				
		// Only the first entry is coloured purple, marking it as the selected filter.
		tv1.setTextColor(getResources().getColor(R.color.color_purple));
		
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);
		
		// The popup is one third of the screen width, e.g. 1080 px wide gives 360 px; the final
		// true makes it focusable.
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		final PopupWindow popupWindow = new PopupWindow(pview, screenWidth/3,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// Each filter entry only dismisses the popup; none of them changes the request or the
		// list.
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		layout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});		
		
		popupWindow.setTouchable(true);
		// Returning false lets every touch go on to the popup's normal handling instead of
		// consuming it here.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_transparent_no_corners));

		// 设置好参数之后再show
		popupWindow.showAsDropDown(v, 0, 3);
	}
	
	/**dialog弹出框*/
	private void showDialogWindow() {
		// 加载对话框布局文件
		View pview = LayoutInflater.from(context).inflate(R.layout.layout_window_dialog01, null);
		TextView tv_btn01 = (TextView) pview.findViewById(R.id.tv_btn01);
		TextView tv_btn02 = (TextView) pview.findViewById(R.id.tv_btn02);
		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
		// 创建对话框
		final CustomDialog builder  = new CustomDialog(context, R.style.my_dialog).create(pview, true, 1.0f, 0.35f, 1.0f);
		builder.show();
		
		tv_btn01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		
		tv_btn02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
	
	/**适配器*/
	class CostListAdapter extends BaseAdapter {
        /**
         * Public so CostTask can assign it directly from OnTaskSuccess.
         */
        public List<HashMap<String, String>> list;
        Context context;
        LayoutInflater layoutInflater;

        public CostListAdapter(Context _context, List<HashMap<String, String>> _list) {
                list = _list;
                context = _context;
                layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
        	// A null list is shown as zero rows instead of failing.
        	return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
        	return list.get(position);
        }

        @Override
        public long getItemId(int position) {
        	// Row ids are plain positions; rows have no stable id.
        	return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated and its TextViews cached in a ViewHolder tag only when no
            // recycled view is passed in; recycled views reuse the tagged holder.
            if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.layout_item_cost,
                                    null);
                    holder.tv_date = (TextView) convertView
                                    .findViewById(R.id.tv_date);
                    holder.tv_time = (TextView) convertView
                    				.findViewById(R.id.tv_time);
                    holder.tv_title = (TextView) convertView
                    				.findViewById(R.id.tv_title);
                    holder.tv_money = (TextView) convertView
                    				.findViewById(R.id.tv_money);
                    convertView.setTag(holder);
            } else {
                    holder = (ViewHolder) convertView.getTag();
            }
            
            // The date header is cleared and hidden on every bind, so a recycled view never keeps
            // an earlier row's header.
            holder.tv_date.setText("");
            holder.tv_date.setVisibility(View.GONE);
            // "addtime" is parsed as whole seconds and multiplied by 1000 to get milliseconds for
            // Date, e.g. "90" becomes 90000 ms, then formatted as MM-dd HH:mm in the device's
            // default time zone; a missing or non-numeric value makes Long.parseLong throw.
            holder.tv_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(list.get(position).get("addtime")) * 1000)));
            holder.tv_title.setText(list.get(position).get("title"));
            holder.tv_money.setText(list.get(position).get("amount"));

            return convertView;
        }

        class ViewHolder {
        	TextView tv_date,tv_time,tv_title,tv_money;
        }
	}
	
	/**获取消费记录*/
	public class CostTask implements TaskBackgroundListener{
		/**
		 * Carries the response from TaskMain to OnTaskSuccess; it stays null until TaskMain has
		 * run.
		 */
		BaseDataObject dataObj = null;
		/**
		 * Sent as the second argument of trading_record; onCreate passes "1".
		 */
		String type = "";
		public CostTask(String type) {
			super();
			this.type = type;
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// The user name is taken from the shared login object on CustomApplication.app.
			dataObj = interfaces.trading_record(
					CustomApplication.app.loginObj.getUsername(), //用户名
					type);
			// Always reports true; whether the request worked is decided afterwards in
			// OnTaskSuccess by checking dataObj.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 is treated as success, and the result is then read as a ResultDataObject.
			// Its rows are appended, not replacing what is already there, so a second run of this
			// task would add the same records again.
			if(dataObj != null  && dataObj.getStatus() == 1){
				ResultDataObject orderObj = (ResultDataObject) dataObj;
				dataList.addAll(orderObj.getData());
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
			}else if(dataObj != null ){
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
				UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}
		@Override
		public boolean OnTaskFail() {
			// Nothing is done on failure; only OnTaskSuccess reports errors to the user.
			return true;
		}
		
	};

}
