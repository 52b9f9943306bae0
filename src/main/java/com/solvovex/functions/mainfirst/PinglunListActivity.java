/*
 * Shows a paged, pull-to-refresh list of comments for one item, chosen by the "itemid" and "type"
 * intent extras. onCreate calls init, which closes the screen when itemid is missing and otherwise
 * wires the top bar, the list adapter and the refresh listeners; the first GetCommentListTask then
 * runs in the background. Each task asks for the current page, appends the returned rows to the
 * shared dataList, then either advances page or sets IsEnd, and refreshes the adapter. The adapter
 * draws each row from a map of string fields and sends avatar taps to the profile screen or to the
 * login screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CommentDataListObject;
import com.solvovex.http.model.CommentDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

/**
 * 评论列表
 **/
public class PinglunListActivity extends BaseBarTintActivity {

	private PullToRefreshView pullToRefreshView;

	private CustomTopBar id_topbar;
	private TextView tv_num;

	private ArrayList<HashMap<String, String>> dataList;

	private ListView lv_pinglun;
	private LiuyanListBaseAdapter adapter = null;

	private String itemid = "";
	private String type = "";

	/**
	 * One-based page to request next; it advances only when a full page of pagesize rows arrives.
	 */
	private int page=1;
	private int pagesize=20;
	/**
	 * Set once a response has fewer than pagesize rows or none; footer pulls then only toast until
	 * a header refresh clears it.
	 */
	private boolean IsEnd=false;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglunlist);
		init();
		// init may have called finish because itemid was missing, so stop before starting a
		// request.
		if (isFinishing()) {
			return;
		}
		updateUI();
		TaskRunBackground.RunTaskWithMsg(context, new GetCommentListTask(), context.getResources().getString(
				R.string.message_loading));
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
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0);
	}
	
	/** 逻辑初始化 **/
	public void init() {
		itemid = getIntent().getStringExtra("itemid");
		type = getIntent().getStringExtra("type");

		// A null, empty or all-blank id (for example "  ") ends the screen at once.
		if (itemid==null||itemid.trim().length()==0) {
			finish();
			return;
		}

		// ------topbar-------
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("评论列表");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);

		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// ------content-------
		tv_num= (TextView) findViewById(R.id.tv_num);
		
		pullToRefreshView = (PullToRefreshView) (PullToRefreshView) findViewById(R.id.pullToRefreshView);

		lv_pinglun = (ListView) findViewById(R.id.lv_pinglun);

		dataList = new ArrayList<HashMap<String, String>>();

		// The avatar side is one eighth of the screen width, e.g. 1080 px gives 135 px; the
		// adapter sizes avatars from itemWidth alone.
		int w = CustomApplication.app.displayMetrics.widthPixels / 8;
		int h = w;
		adapter = new LiuyanListBaseAdapter(PinglunListActivity.this, dataList, w, h);
		lv_pinglun.setAdapter(adapter);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The pull indicator is closed at once; the loading message shown by
				// RunTaskWithMsg covers the wait instead.
				pullToRefreshView.onHeaderRefreshComplete();
				page=1;
				IsEnd=false;
				
				// Old rows are cleared before the request, so page 1 is not appended after them.
				dataList.clear();
				adapter.list=dataList;
				adapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(context, new GetCommentListTask(), context.getResources().getString(
						R.string.message_loading));
			}
		});

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
				
				// page already points at the next page here, because it was advanced after the
				// last full page.
				if (IsEnd) {
					UtilsToast.showToastShort(context, "暂无更多数据");
				}else {
					TaskRunBackground.RunTaskWithMsg(context, new GetCommentListTask(), context.getResources().getString(
							R.string.message_loading));
				}
			}
		});

		lv_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}

	/** 非逻辑ui初始化 **/
	public void updateUI() {

	}
	
	/** 获取列表 **/
	public class GetCommentListTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces httpInterfaces = new HttpInterfaces(context);

			// page and pagesize are read when the task runs and are sent as strings.
			dataObj = httpInterfaces.comment_list(itemid,type,""+page,""+pagesize);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Only status 1 counts as success; the list and the comment count both come from the
			// first element of getData.
			if (dataObj != null && dataObj.getStatus() == 1) {
				CommentDataListObject obj = (CommentDataListObject) dataObj;
				ArrayList<HashMap<String, String>> tmpObjs = ((CommentDataObject) obj.getData().get(0)).getComment_list();
				
				
				// With pagesize 20, a 20-row response moves page from 1 to 2, while a 7-row
				// response sets IsEnd and leaves page unchanged.
				if (tmpObjs != null && tmpObjs.size()>=pagesize) {
					page=page+1;
				}else {
					IsEnd=true;
				}
				
				//属性
				tv_num.setText(((CommentDataObject) obj.getData().get(0)).getComment_num());

				if (tmpObjs != null) {
					dataList.addAll(tmpObjs);
				}
				// The adapter holds the same list object, so this assignment plus
				// notifyDataSetChanged shows the appended rows.
				adapter.list=dataList;
				adapter.notifyDataSetChanged();
			} else {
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
			return true;
		}
	}
	
	/*
	 * 留言列表
	 */
	class LiuyanListBaseAdapter extends BaseAdapter {
		/**
		 * Row data shared with the activity; each map needs nickname, addtime, content, avatar and
		 * username keys.
		 */
		public List<HashMap<String, String>> list;
		Context context;
		LayoutInflater layoutInflater;

		private int itemWidth = 300;
		private int itemHeight = 250;

		private DisplayImageOptions options;

		public LiuyanListBaseAdapter(Context context, List<HashMap<String, String>> list, int w, int h) {

			this.list = list;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);

			// A width or height of zero or less keeps the 300 x 250 defaults.
			if (w > 0) {
				itemWidth = w;
			}
			if (h > 0) {
				itemHeight = h;
			}
			
			// resetViewBeforeLoading clears a recycled row's old avatar before the new one loads;
			// RGB_565 uses two bytes per pixel instead of four.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).showImageOnFail(0)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return (list == null ? 0 : list.size());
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
			ViewHolder viewHolder;
			// A row is inflated and its views looked up only once; reused rows take their
			// ViewHolder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_commit, null);

				viewHolder.riv_head_pic = (RoundImageView) convertView.findViewById(R.id.riv_head_pic);
				viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_nickname.setText(list.get(position).get("nickname"));
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			// addtime is read as seconds since the epoch and multiplied by 1000 for Date's
			// milliseconds; it must be a numeric string.
			String date = sdf.format(new Date(Long.parseLong(list.get(position).get("addtime")) * 1000));
			viewHolder.tv_time.setText(date);
			viewHolder.tv_message.setText(list.get(position).get("content"));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			viewHolder.riv_head_pic.setLayoutParams(params);
			viewHolder.riv_head_pic.setType(0);
			viewHolder.riv_head_pic.setPadding(10, 20, 10, 20);

			ImageLoader.getInstance().displayImage(list.get(position).get("avatar"), viewHolder.riv_head_pic, options);

			// The position is stored on the view on every bind, so a recycled row's click reads
			// the row it currently shows.
			viewHolder.riv_head_pic.setTag(position);
			viewHolder.riv_head_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int pindex = (Integer) view.getTag();

					// Logged-in users open the profile for the row's username; others go to the
					// login screen with intType 5 and fromTo 0.
					if (CustomApplication.app.isLogin) {
						Intent intent = new Intent();
						intent.setClass(context, PersonInfoActivity.class);
						intent.putExtra("username", list.get(pindex).get("username"));
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginAndRegisterActivity.class);
						intent.putExtra("intType", 5);
						intent.putExtra("fromTo", 0);
						context.startActivity(intent);
					}
				}
			});

			return convertView;
		}

		/**
		 * Caches the four views of one inflated row so getView skips findViewById on reuse.
		 */
		class ViewHolder {
			RoundImageView riv_head_pic;
			TextView tv_nickname;
			TextView tv_time;
			TextView tv_message;
		}

	}
	
}
