/*
 * Shows the signed-in user's endorsement list. The screen fetches items from the server in a
 * chosen sort order and binds each returned row map into a timeline-style list row. onCreate
 * builds the views and adapter in init, then runs GetMyRepresentTask: its TaskMain fetches with
 * the current type, and its OnTaskSuccess appends the rows to dataList, which is the same list the
 * adapter reads, then refreshes the list. The top bar's right button opens a popup with three sort
 * choices, and each choice stores a new type, empties the list and runs the task again. Tapping a
 * row opens a detail screen for that item's itemid.
 */
package com.solvovex.functions.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.mainthree.DongtaiDetailActivity;
import com.solvovex.functions.maintwo.SecondDetailActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DiscoverItemObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.NoScrollGridView;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.view.TimerLineMarker;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

/**
 * Screen state shared by the popup handlers, the adapter and the background task is type, dataList
 * and adapter.
 */
public class DaiyanListActivity extends BaseBarTintActivity {
	private CustomTopBar id_topbar;
	
	private PullToRefreshView pullToRefreshView;
	private ListView lv_content_daiyan;
	
	/**
	 * Created in init with dtType 0 and null until then, so nothing that touches it may run before
	 * init.
	 */
	private DaiyanBaseAdapter adapter = null;
	/**
	 * The one list the adapter displays. OnTaskSuccess only appends to it, so any code that
	 * changes the sort must clear it first or old and new rows would mix.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	/**
	 * Sort key sent to my_represent: "1", "2" or "3", set by the popup's by-time,
	 * by-endorsement-fee and by-progress choices. The first load uses "1".
	 */
	String type  ="1";
	
	private int page = 1;
	private int pagesize = 10;
	private boolean IsEnd=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daiyanlist);
		
		// init must run before the task starts, because OnTaskSuccess adds to dataList and
		// notifies adapter, and both are created there.
		init();
		updateUI();
		
		// First load, using the default type "1"; the loading string is passed along with the
		// task.
		TaskRunBackground.RunTaskWithMsg(context, new GetMyRepresentTask(),
				context.getResources().getString(R.string.message_loading));
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paints the status bar with the header drawable at full opacity each time the screen
		// becomes visible.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);//通知栏所需颜色
		tintManager.setStatusBarAlpha(1f);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the onStart tint by setting resource 0 and alpha 0, so the status bar is no
		// longer painted with this screen's header.
		tintManager.setStatusBarTintResource(0);//通知栏所需颜色
		tintManager.setStatusBarAlpha(0f);
	}
	
	/**
	 * Wires the top bar, the pull-to-refresh container and the list. It also creates dataList and
	 * adapter, which the later handlers and the task assume exist.
	 */
	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("代言");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));// 文字、背景色
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right button opens the sort popup, anchored under the button itself.
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_shaixuan);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView_daiyan);
		lv_content_daiyan = (ListView) findViewById(R.id.lv_content_daiyan);
		
		dataList = new ArrayList<>();
		// The adapter gets the same dataList reference, so later clear and addAll calls on
		// dataList are what it shows after notifyDataSetChanged.
		adapter = new DaiyanBaseAdapter(this, dataList, 0);
		lv_content_daiyan.setAdapter(adapter);
		
		// A header pull only closes the refresh indicator; no request is made and the rows stay as
		// they are.
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pullToRefreshView.onHeaderRefreshComplete();
			}
		});
		// A footer pull likewise only ends its indicator and leaves the rows unchanged.
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
		// Opens DongtaiDetailActivity with no extras, so that screen gets no item identity from
		// here.
		lv_content_daiyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, DongtaiDetailActivity.class);
				context.startActivity(intent);
			}
		});
	}
	
	public void updateUI() {
	}
	
	/**
	 * Builds a fresh popup on every tap from the four-slot layout, using three slots as sort
	 * choices and hiding the fourth.
	 */
	public void showPopupWindow(View v) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_window_popup2, null);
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
		// The fourth slot gets no background, an empty label and GONE, so the popup shows three
		// entries.
		layout4.setBackgroundResource(0);
		tv1.setText("按时间");
		tv2.setText("按代言费");
		tv3.setText("按进度");
		tv4.setText("");
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);
		// The popup is one third of the screen width, so on a 1080-pixel-wide screen it is 360
		// pixels wide. Its height wraps the three entries, and the last constructor argument makes
		// it focusable.
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		final PopupWindow popupWindow = new PopupWindow(view, screenWidth / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// Each choice follows the same order: close the popup, set type, clear dataList and redraw
		// the now-empty list, then fetch again. Clearing first matters because OnTaskSuccess
		// appends, so without it the new sort's rows would follow the old ones.
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "1";
				dataList.clear();
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetMyRepresentTask(),
						context.getResources().getString(R.string.message_loading));
			}
		});
		// Same steps as the first choice, with type "2".
		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "2";
				dataList.clear();
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetMyRepresentTask(),
						context.getResources().getString(R.string.message_loading));
			}
		});
		// Same steps, with type "3".
		layout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "3";
				dataList.clear();
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetMyRepresentTask(),
						context.getResources().getString(R.string.message_loading));
			}
		});
		popupWindow.setTouchable(true);
		// Returning false lets touches go on to the popup's own handling instead of being consumed
		// here.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_transparent_no_corners));
		// Shown under the top bar's right button, 3 pixels below its bottom edge.
		popupWindow.showAsDropDown(v, 0, 3);
	}
	/**
	 * Binds each row map into a layout_item_dongtai row. A row has a thumbnail, title, intro,
	 * progress text, like and comment counts, and a column of timeline markers whose style depends
	 * on the row's position.
	 */
	class DaiyanBaseAdapter extends BaseAdapter {
		Context context;
		public List<HashMap<String, String>> list;
		private DisplayImageOptions options;
		LayoutInflater layoutInflater;
		/**
		 * Selects the address column mode in getView: only 1 shows f_layout3 and the distance
		 * text, while 0 and 2 hide it.
		 */
		private int dtType = 0;
		private int itemWidth = 200;
		private int itemHeight = 200;
		private int lineSize = 2;// 线宽度
		private int markerSize = 2;// 点直径

		public DaiyanBaseAdapter(Context _context, List<HashMap<String, String>> _list,int dtType) {
			this.list = _list;
			this.context = _context;
			this.layoutInflater = LayoutInflater.from(context);

			if (itemWidth > 0) {
				this.itemWidth = itemWidth;
			}
			if (itemHeight > 0) {
				this.itemHeight = itemHeight;
			}

			this.dtType = dtType;
			// Row unit size in pixels. If dip2px returns 120 for 60 dp, itemWidth and itemHeight
			// are 100, and the placeholders and markers then use itemWidth + 20 = 120.
			itemWidth = DisplayUtil.dip2px(context, 60) - 20;
			itemHeight = itemWidth;
			
			// Thumbnail options. Images are cached in memory and on disk. The view is reset before
			// each load so a recycled row does not show the previous row's picture. RGB_565 uses
			// two bytes per pixel instead of four.
			options = new DisplayImageOptions.Builder()
			// 设置图片在下载期间显示的图片
					.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.img_loading)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageForEmptyUri(R.drawable.img_loaderror)// 设置图片加载/解码过程中错误时候显示的图片
					.showImageOnFail(R.drawable.img_loaderror).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public void setDtType(int dtType) {
			this.dtType = dtType;
		}

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so an item's id changes when rows before it are inserted or
			// removed.
			return position;
		}
		
		/**
		 * Holds a row's views after the first lookup so recycled rows skip findViewById. The five
		 * markers are built in code rather than found in the layout.
		 */
		public class ViewHolder {
			RoundImageView riv_head_pic;
			ImageView iv_flag;
			TextView tv_nickname;
			TextView tv_daiyan;
			TextView tv_shenjia;
			NoScrollGridView gv_zuopin;
			LinearLayout layout_address;
			TextView tv_1address;
			LinearLayout layout_time;
			TextView tv_1time;
			TextView tv_content;
			ImageView iv_content;
			NoScrollGridView gv_content;
			LinearLayout layout_content;
			ImageView iv_layout_content;
			TextView tv_layout_title;
			TextView tv_layout_content;
			TextView tv_zan;
			TextView tv_zannum;
			LinearLayout layout_zan;
			TextView tv_pinglun;
			TextView tv_pinglunnum;
			LinearLayout layout_pinglunnum;
			TimerLineMarker timerlinemarker1;
			TimerLineMarker timerlinemarker2;
			TimerLineMarker timerlinemarker3;
			TimerLineMarker timerlinemarker4;
			TimerLineMarker timerlinemarker5;
			View zhanwei1;
			View zhanwei2;
			View zhanwei3;
			View zhanwei4;
			View zhanwei5;
			FrameLayout f_layout1;
			FrameLayout f_layout2;
			FrameLayout f_layout3;
			FrameLayout f_layout4;
			FrameLayout f_layout5;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Only a newly inflated row builds its holder and markers; a recycled row reuses both
			// through the tag, so each frame receives its marker once.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_dongtai, parent, false);
				viewHolder.riv_head_pic = (RoundImageView) convertView.findViewById(R.id.riv_head_pic);
				viewHolder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
				viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				viewHolder.tv_daiyan = (TextView) convertView.findViewById(R.id.tv_daiyan);
				viewHolder.tv_shenjia = (TextView) convertView.findViewById(R.id.tv_shenjia);
				viewHolder.gv_zuopin = (NoScrollGridView) convertView.findViewById(R.id.gv_zuopin);
				viewHolder.layout_address = (LinearLayout) convertView.findViewById(R.id.layout_address);
				viewHolder.tv_1address = (TextView) convertView.findViewById(R.id.tv_1address);
				
				viewHolder.layout_time = (LinearLayout) convertView.findViewById(R.id.layout_time);
				viewHolder.tv_1time = (TextView) convertView.findViewById(R.id.tv_1time);
				viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.gv_content = (NoScrollGridView) convertView.findViewById(R.id.gv_content);
				viewHolder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
				viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
				viewHolder.iv_layout_content = (ImageView) convertView.findViewById(R.id.iv_layout_content);
				viewHolder.tv_layout_title = (TextView) convertView.findViewById(R.id.tv_layout_title);
				viewHolder.tv_layout_content = (TextView) convertView.findViewById(R.id.tv_layout_content);
				viewHolder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
				viewHolder.tv_zannum = (TextView) convertView.findViewById(R.id.tv_zannum);
				viewHolder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
				viewHolder.tv_pinglunnum = (TextView) convertView.findViewById(R.id.tv_pinglunnum);
				viewHolder.f_layout1 = (FrameLayout) convertView.findViewById(R.id.f_layout1);
				viewHolder.f_layout2 = (FrameLayout) convertView.findViewById(R.id.f_layout2);
				viewHolder.f_layout3 = (FrameLayout) convertView.findViewById(R.id.f_layout3);
				viewHolder.f_layout4 = (FrameLayout) convertView.findViewById(R.id.f_layout4);
				viewHolder.f_layout5 = (FrameLayout) convertView.findViewById(R.id.f_layout5);

				viewHolder.timerlinemarker1 = new TimerLineMarker(context);
				// All five markers share this one LayoutParams object, with width itemWidth + 20
				// and full parent height. Changing it for one marker changes all five.
				FrameLayout.LayoutParams t_params = new FrameLayout.LayoutParams(itemWidth + 20, FrameLayout.LayoutParams.MATCH_PARENT);
				viewHolder.timerlinemarker1.setLayoutParams(t_params);
				// Equal side padding centres a markerSize-wide strip: with width 120 and
				// markerSize 2, each side gets (120 - 2) / 2 = 59 pixels.
				viewHolder.timerlinemarker1.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker1.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker1.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker1.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker1.setLineSize(lineSize);
				viewHolder.timerlinemarker1.setMarkerSize(markerSize);
				// Index 0 puts the marker first among the frame's children, so it is drawn beneath
				// anything the layout already placed there.
				viewHolder.f_layout1.addView(viewHolder.timerlinemarker1, 0);

				viewHolder.timerlinemarker2 = new TimerLineMarker(context);
				viewHolder.timerlinemarker2.setLayoutParams(t_params);
				viewHolder.timerlinemarker2.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker2.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker2.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker2.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker2.setLineSize(lineSize);
				viewHolder.timerlinemarker2.setMarkerSize(markerSize);
				viewHolder.f_layout2.addView(viewHolder.timerlinemarker2, 0);

				viewHolder.timerlinemarker3 = new TimerLineMarker(context);
				viewHolder.timerlinemarker3.setLayoutParams(t_params);
				viewHolder.timerlinemarker3.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker3.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker3.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker3.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker3.setLineSize(lineSize);
				viewHolder.timerlinemarker3.setMarkerSize(markerSize);
				viewHolder.f_layout3.addView(viewHolder.timerlinemarker3, 0);

				viewHolder.timerlinemarker4 = new TimerLineMarker(context);
				viewHolder.timerlinemarker4.setLayoutParams(t_params);
				viewHolder.timerlinemarker4.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker4.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker4.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker4.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker4.setLineSize(lineSize);
				viewHolder.timerlinemarker4.setMarkerSize(markerSize);
				viewHolder.f_layout4.addView(viewHolder.timerlinemarker4, 0);

				viewHolder.timerlinemarker5 = new TimerLineMarker(context);
				viewHolder.timerlinemarker5.setLayoutParams(t_params);
				viewHolder.timerlinemarker5.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker5.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker5.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker5.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker5.setLineSize(lineSize);
				viewHolder.timerlinemarker5.setMarkerSize(markerSize);
				viewHolder.f_layout5.addView(viewHolder.timerlinemarker5, 0);
				
				viewHolder.zhanwei1 = (View) convertView.findViewById(R.id.zhanwei1);
				viewHolder.zhanwei2 = (View) convertView.findViewById(R.id.zhanwei2);
				viewHolder.zhanwei3 = (View) convertView.findViewById(R.id.zhanwei3);
				viewHolder.zhanwei4 = (View) convertView.findViewById(R.id.zhanwei4);
				viewHolder.zhanwei5 = (View) convertView.findViewById(R.id.zhanwei5);
				
				// The tag is how the else branch finds this holder when the row is recycled.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Sizes are reapplied on every bind. The casts require riv_head_pic and iv_flag to sit
			// in a FrameLayout and the zhanwei views in a LinearLayout; any other parent type
			// throws ClassCastException. At itemWidth 100 the head picture is 100 by 100 with
			// 10-pixel margins, 120 in all, matching the 120-pixel placeholders and marker
			// columns.
			FrameLayout.LayoutParams params1 = (android.widget.FrameLayout.LayoutParams) viewHolder.riv_head_pic
					.getLayoutParams();
			params1.width = itemWidth;
			params1.height = itemWidth;
			params1.leftMargin = 10;
			params1.rightMargin = 10;
			params1.topMargin = 10;
			params1.bottomMargin = 10;
			viewHolder.riv_head_pic.setLayoutParams(params1);
			viewHolder.riv_head_pic.setType(0);
			viewHolder.riv_head_pic.setPadding(5, 10, 5, 10);
			LinearLayout.LayoutParams params02;
			FrameLayout.LayoutParams params2 = (android.widget.FrameLayout.LayoutParams) viewHolder.iv_flag
					.getLayoutParams();
			// The flag is sized to half the head, 50 by 50 at itemWidth 100, and is then hidden.
			params2.width = itemWidth / 2;
			params2.height = itemWidth / 2;
			viewHolder.iv_flag.setLayoutParams(params2);
			viewHolder.iv_flag.setVisibility(View.GONE);
			RoundImageView riv_head_pic = viewHolder.riv_head_pic;
			LinearLayout.LayoutParams params01 = (android.widget.LinearLayout.LayoutParams) viewHolder.zhanwei1.getLayoutParams();
			params01.width = itemWidth + 20;
			params01.height = itemWidth + 20;
			viewHolder.zhanwei1.setLayoutParams(params01);
			
			params02 = (android.widget.LinearLayout.LayoutParams) viewHolder.zhanwei2.getLayoutParams();
			params02.width = itemWidth + 20;
			params02.height = itemWidth + 20;
			viewHolder.zhanwei2.setLayoutParams(params02);
			
			params02 = (android.widget.LinearLayout.LayoutParams) viewHolder.zhanwei3.getLayoutParams();
			params02.width = itemWidth + 20;
			params02.height = itemWidth + 20;
			viewHolder.zhanwei3.setLayoutParams(params02);
			
			params02 = (android.widget.LinearLayout.LayoutParams) viewHolder.zhanwei4.getLayoutParams();
			params02.width = itemWidth + 20;
			params02.height = itemWidth + 20;
			viewHolder.zhanwei4.setLayoutParams(params02);
			
			params02 = (android.widget.LinearLayout.LayoutParams) viewHolder.zhanwei5.getLayoutParams();
			params02.width = itemWidth + 20;
			params02.height = itemWidth + 20;
			viewHolder.zhanwei5.setLayoutParams(params02);

			// Fields this list does not fill are cleared on each bind, so a recycled row never
			// shows text left from another row.
			viewHolder.tv_nickname.setText("");
			viewHolder.tv_daiyan.setText("");
			viewHolder.tv_daiyan.setTextColor(getResources().getColor(R.color.color_light_blue));
			viewHolder.tv_daiyan.setBackgroundResource(R.drawable.selector_btn_light_blue);
			viewHolder.tv_shenjia.setText("");
			viewHolder.tv_shenjia.setTextColor(getResources().getColor(R.color.color_green_yellow));
			viewHolder.tv_shenjia.setBackgroundResource(R.drawable.selector_btn_green_yellow);

			// The map comes straight from the server data. A missing key makes string
			// concatenation print "null", so a row without percent reads "进度null%".
			final HashMap<String, String> dataMap = list.get(position);
			viewHolder.tv_1time.setText("进度"+dataMap.get("percent")+"%");

			// With dtType 0, which is how init builds the adapter, this hides f_layout3 and blanks
			// the address text.
			if (dtType == 0) {
				viewHolder.f_layout3.setVisibility(View.GONE);
				viewHolder.tv_1address.setText("");
			} else if (dtType == 1) {
				viewHolder.f_layout3.setVisibility(View.VISIBLE);
				viewHolder.tv_1address.setText(dataMap.get("distance"));
			} else if (dtType == 2) {
				viewHolder.f_layout3.setVisibility(View.GONE);
				viewHolder.tv_1address.setText("");
			}

			// f_layout1 and f_layout2 are hidden on every bind. f_layout4 and f_layout5 keep
			// whatever visibility the layout gives them.
			viewHolder.f_layout1.setVisibility(View.GONE);
			viewHolder.f_layout2.setVisibility(View.GONE);

			// Every row uses the content block: the grids, the single image and the plain text are
			// hidden, and layout_content shows thumb, title and intro.
			viewHolder.gv_zuopin.setVisibility(View.GONE);
			viewHolder.gv_content.setVisibility(View.GONE);
			viewHolder.iv_content.setVisibility(View.GONE);
			viewHolder.layout_content.setVisibility(View.VISIBLE);
			// A null or empty thumb shows img_loaderror through the options built in the
			// constructor.
			ImageLoader.getInstance().displayImage(dataMap.get("thumb"), viewHolder.iv_layout_content,options);
			viewHolder.tv_content.setVisibility(View.GONE);
		
			viewHolder.tv_layout_title.setText(dataMap.get("title"));
			viewHolder.tv_layout_content.setText(dataMap.get("intro"));

			viewHolder.tv_zan.setText("点赞");
			// The leading space separates the count from its label; a missing count shows " null".
			viewHolder.tv_zannum.setText(" "+dataMap.get("total_praise"));
			viewHolder.tv_pinglun.setText("评论");
			viewHolder.tv_pinglunnum.setText(" "+dataMap.get("total_comment"));

			// Marker styles form a continuous timeline: row 0 starts it, the last row ends it and
			// hides marker 5, and rows in between use the centre style. With a single row,
			// position 0 is also the last, but the first branch wins, so the row gets the start
			// style and marker 5 stays visible. Each branch sets the same markers, so a recycled
			// row loses its old style.
			if (position == 0) {
				viewHolder.timerlinemarker1.setStyle(TimerLineMarker.MarkerStyle.START_STYLE);
				viewHolder.timerlinemarker3.setStyle(TimerLineMarker.MarkerStyle.START_STYLE);
				viewHolder.timerlinemarker4.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
			} else if (position == list.size() - 1) {
				viewHolder.timerlinemarker1.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker3.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker4.setStyle(TimerLineMarker.MarkerStyle.END_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.timerlinemarker1.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker3.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker4.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
			}

			// A new listener per bind captures this position's dataMap, so a recycled row opens
			// the item it now shows. Only itemid is put into the DiscoverItemObject passed as
			// "model".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(context, SecondDetailActivity.class);
					String dao_id = dataMap.get("itemid");
					DiscoverItemObject obj1 = new DiscoverItemObject();
					obj1.setItemid(dao_id);
					intent.putExtra("model", obj1);
					context.startActivity(intent);
				}
			});
			
			return convertView;
		}

	}
	
	/**
	 * Fetches the list. TaskMain stores the response in dataObj and OnTaskSuccess reads it, so
	 * they must run in that order. Each run uses a new instance, so no response carries over
	 * between requests.
	 */
	public class GetMyRepresentTask implements TaskBackgroundListener {
		BaseDataObject dataObj =null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Needs a logged-in user, because loginObj is read without a null check.
			String username = CustomApplication.app.loginObj.getUsername();
			// Uses the type in force when TaskMain runs, so a sort chosen afterwards applies only
			// to the next run.
			dataObj = interfaces.my_represent(username,type);
			// Returns true even when my_represent gives null; OnTaskSuccess then shows a generic
			// toast.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 means success. The cast assumes every status-1 response is a
			// ResultDataObject; any other subclass throws ClassCastException.
			if (dataObj != null && dataObj.getStatus() == 1) {
				ResultDataObject obj = (ResultDataObject) dataObj;
				if (obj.getData() != null) {
					// Appends rather than replaces. The sort handlers clear the list before
					// starting this task, so one run's rows do not mix with another's.
					dataList.addAll(obj.getData());
					adapter.list = dataList;
					adapter.notifyDataSetChanged();
				}
			} else {
				// A non-success response shows the server's message; a null response shows "请求失败"
				// (request failed).
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// A failed task leaves the list unchanged and shows no message.
			return true;
		}
	}
}
