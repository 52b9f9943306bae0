/*
 * Shows a paged, pull-to-refresh feed of posts fetched from the server's circle request and draws
 * each post as a row with a vertical timeline beside it. Pulling the header resets the paging
 * state and reloads from page 1, pulling the footer asks for the next page, and onResume loads
 * only while the list is still empty. GetDaodaoTask is the one path by which rows arrive: it reads
 * page and the location fields, then appends results to dataList and refreshes the adapter.
 * IWantBaseAdapter binds each post by its type and style, and hands thumbnail grids to
 * ContentPicsAdapter and represented items to ZuopinAdapter.
 */
package com.solvovex.functions.mainthree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.ShowPicActivity;
import com.solvovex.base.fragment.BaseContainerFragment;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DaodaoItemListObject;
import com.solvovex.http.model.DaodaoItemObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.NoScrollGridView;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.view.TimerLineMarker;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.vov.vitamio.demo.VideoViewBuffer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

/**
 * The fragment and its inner task share page, IsEnd and dataList, so every change to paging state
 * happens in the listeners or in OnTaskSuccess and nowhere else.
 */
public class IwantFragment extends BaseContainerFragment {

	/**
	 * Root view inflated in onCreateView; init looks up its children, so init must run after
	 * inflation.
	 */
	private View contentView;

	private PullToRefreshView pullToRefreshView_iwant;
	private ListView lv_iwant;

	/**
	 * Created once in init over dataList; the task and the header listener reuse this instance
	 * rather than replacing it.
	 */
	private IWantBaseAdapter adapter = null;

	/**
	 * Passed into the adapter; since it is neither 0, 1 nor 2, rows take the adapter's final
	 * branch, which hides the distance block.
	 */
	private int dtType = 5;

	/**
	 * Sent unchanged as the type argument of the circle request on every page.
	 */
	private String type = "2";
	private String option = "";
	/**
	 * One-based page to request next; OnTaskSuccess advances it only after a full page, and the
	 * header refresh puts it back to 1.
	 */
	private int page = 1;
	/**
	 * A response with at least this many items counts as full, so another page may exist; fewer
	 * marks the end.
	 */
	private int pagesize = 10;
	/**
	 * Overwritten from the application's current coordinates at the start of each request, so
	 * these initial values are never sent.
	 */
	private String longitude = "";
	private String latitude = "";

	/**
	 * The one list that holds every loaded post in order; the adapter's list field points at this
	 * same object.
	 */
	private ArrayList<DaodaoItemObject> dataList = null;
	/**
	 * Set once a short or empty page arrives; the footer listener then shows a toast instead of
	 * starting another request.
	 */
	private boolean IsEnd = false;

	/**
	 * Creates dataList before init so the adapter built there holds a non-null list, and
	 * onResume's empty check can start the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_three_iwant, null);

		dataList = new ArrayList<DaodaoItemObject>();

		init();
		return contentView;
	}

	/**
	 * Wires the list to the adapter and attaches the two refresh listeners that drive paging.
	 */
	public void init() {

		pullToRefreshView_iwant = (PullToRefreshView) contentView
				.findViewById(R.id.pullToRefreshView_iwant);
		lv_iwant = (ListView) contentView.findViewById(R.id.lv_iwant);

		adapter = new IWantBaseAdapter(context, dataList, dtType);
		lv_iwant.setAdapter(adapter);

		// 控件监听
		pullToRefreshView_iwant
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					// Ends the pull animation at once, then resets paging before the request so
					// that page 1 lands in an empty list instead of being appended after old rows.
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						pullToRefreshView_iwant.onHeaderRefreshComplete();
						page = 1;
						IsEnd = false;
						// Clearing and notifying first makes the list empty on screen while the
						// reload runs.
						dataList.clear();
						adapter.list = dataList;
						adapter.notifyDataSetChanged();

						// Starts the request with a loading message; the result arrives later
						// through GetDaodaoTask.OnTaskSuccess.
						TaskRunBackground.RunTaskWithMsg(context,
								new GetDaodaoTask(), context.getResources()
										.getString(R.string.message_loading));
					}
				});

		pullToRefreshView_iwant
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					// Loads the following page unless the last response was short; page was
					// already advanced by that response.
					@Override
					public void onFooterRefresh(PullToRefreshView view) {

						pullToRefreshView_iwant.onFooterRefreshComplete();
						if (IsEnd) {
							UtilsToast.showToastShort(context, "暂无更多数据");
						} else {
							TaskRunBackground.RunTaskWithMsg(context,
									new GetDaodaoTask(), context.getResources()
											.getString(R.string.message_loading));
						}
					}
				});
	}

	/**
	 * Loads only when nothing is held, so coming back to this screen keeps the rows and the page
	 * already loaded.
	 */
	@Override
	public void onResume() {

		super.onResume();

		if (dataList != null && dataList.size() == 0) {
			TaskRunBackground.RunTaskWithMsg(context, new GetDaodaoTask(),
					context.getResources()
							.getString(R.string.message_loading));
		}
	}

	/**
	 * Fetches one page and merges it into the feed; TaskMain performs the request and
	 * OnTaskSuccess applies the result to the shared paging state and the adapter.
	 */
	public class GetDaodaoTask implements TaskBackgroundListener {
		/**
		 * Holds the response between TaskMain and OnTaskSuccess; stays null if the request yields
		 * nothing.
		 */
		BaseDataObject dataObj = null;

		/**
		 * Always returns true; failure is detected only later by checking dataObj in
		 * OnTaskSuccess.
		 */
		@Override
		public boolean TaskMain() {

			HttpInterfaces interfaces = new HttpInterfaces(context);

			// Picks up the latest location for each page, so pages of one feed may be requested
			// from different positions.
			longitude = CustomApplication.app.currentLongitude;
			latitude = CustomApplication.app.currentLatitude;
			String username = "";
			// Guests send an empty username; logged-in users send their own.
			if (CustomApplication.app.isLogin) {
				username = CustomApplication.app.loginObj.getUsername();
			}
			// page and pagesize go out as decimal strings, e.g. page 2 and size 10 become "2" and
			// "10".
			dataObj = interfaces.circle(username, type, option, page + "",
					pagesize + "", longitude, latitude);

			return true;
		}

		@Override
		public boolean OnTaskSuccess() {

			// A status of 1 means success; the response is then read as a DaodaoItemListObject.
			if (dataObj != null && dataObj.getStatus() == 1) {
				DaodaoItemListObject obj = (DaodaoItemListObject) dataObj;
				ArrayList<DaodaoItemObject> tmpObjs = obj.getData();

				// Example: with pagesize 10, a response of 10 items moves page from 1 to 2; a
				// response of 7 items, or a null list, sets IsEnd and leaves page at 1.
				if (tmpObjs != null && tmpObjs.size() >= pagesize) {
					page++;
				} else {
					IsEnd = true;
				}

				// New items are appended after the existing ones, so the list keeps page order.
				if (tmpObjs != null) {
					dataList.addAll(tmpObjs);
				}
				// 更新数据
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
			} else if (dataObj != null) {
				// Non-success with a response shows the server message; a null response shows a
				// generic failure toast.
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else {
				UtilsToast.showToastShort(context, "请求失败");
			}

			return true;
		}

		/**
		 * Reports nothing to the user; the failure cases that TaskMain can produce are handled in
		 * OnTaskSuccess.
		 */
		@Override
		public boolean OnTaskFail() {
			return true;
		}

	}

	/**
	 * Binds each post to a timeline row, picking which content views to show from the post's type
	 * and style and sizing everything from one column width.
	 */
	class IWantBaseAdapter extends BaseAdapter {

		/**
		 * Read directly by getCount and getView; the fragment reassigns it to the same dataList
		 * before each notify.
		 */
		public ArrayList<DaodaoItemObject> list;
		LayoutInflater layoutInflater;
		Context context;
		/**
		 * Only the value 1 shows the distance frame and the distance in kilometres.
		 */
		private int dtType = 0;
		private DisplayImageOptions options;
		/**
		 * Side length of the avatar; the timeline column, its markers and placeholders are all
		 * this plus 20 pixels wide.
		 */
		private int itemWidth = 200;
		private int itemHeight = 200;
		/**
		 * Line and marker thickness handed to each TimerLineMarker; markerSize also centres the
		 * marker through the padding.
		 */
		private int lineSize = 2;
		private int markerSize = 2;

		/**
		 * The positive checks compare the fields with themselves and keep the defaults of 200; the
		 * real size is set below from 60 dp.
		 */
		public IWantBaseAdapter(Context _context, ArrayList<DaodaoItemObject> _list, int dtType) {
			this.list = _list;
			this.context = _context;
			this.layoutInflater = LayoutInflater.from(this.context);

			if (itemWidth > 0) {
				this.itemWidth = itemWidth;
			}
			if (itemHeight > 0) {
				this.itemHeight = itemHeight;
			}

			this.dtType = dtType;

			// Example: if dip2px returns 180 for 60 dp, itemWidth is 160 and the whole timeline
			// column is 180 pixels wide.
			this.itemWidth = DisplayUtil.dip2px(context, 60) - 20;
			this.itemHeight = this.itemWidth;

			// Shared options for every image this adapter loads: memory and disk cache,
			// placeholder while loading, error image for empty or failed loads, and RGB_565
			// bitmaps to halve memory against ARGB_8888.
			this.options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading) // 加载图片时的图片
					.showImageForEmptyUri(R.drawable.img_loaderror) // 没有图片资源时的图片
					.showImageOnFail(R.drawable.img_loaderror) // 加载失败时的图片
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		/**
		 * Changes only the field; rows already bound keep their look until they are bound again.
		 */
		public void setDtType(int dtType) {
			this.dtType = dtType;
		}

		public int getCount() {
			return this.list == null ? 0 : this.list.size();
		}

		/**
		 * Assumes position is within the list; the list view only asks for positions below
		 * getCount.
		 */
		public Object getItem(int position) {
			return this.list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a row once per recycled view and then rebinds every view it shows on each call,
		 * since a reused row still carries the previous post's visibility and text.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// New row: inflate, find the views and add the five timeline markers; these markers
			// exist only here and are reused with the row afterwards.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = this.layoutInflater.inflate(R.layout.layout_item_dongtai, parent, false);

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
				viewHolder.iv_video_play = (ImageView) convertView.findViewById(R.id.iv_video_play);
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

				// 创建时间线
				viewHolder.timerlinemarker1 = new TimerLineMarker(context);
				// One LayoutParams object is shared by all five markers; each is as wide as the
				// avatar column and fills its frame's height.
				FrameLayout.LayoutParams t_params = new FrameLayout.LayoutParams(
						itemWidth + 20, FrameLayout.LayoutParams.MATCH_PARENT);
				viewHolder.timerlinemarker1.setLayoutParams(t_params);
				// Equal side padding centres the marker. Example: itemWidth 160 and markerSize 2
				// give (180 - 2) / 2 = 89 pixels on each side.
				viewHolder.timerlinemarker1.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				// 添加画线与圆的图片
				viewHolder.timerlinemarker1.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker1.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker1.setMarker(R.drawable.beginLine);

				viewHolder.timerlinemarker1.setLineSize(lineSize);
				viewHolder.timerlinemarker1.setMarkerSize(markerSize);

				// Added at index 0 so the marker is drawn first in the frame and sits behind the
				// frame's other children.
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

				// Placeholder views that fill the timeline column next to each section; they are
				// sized square below.
				viewHolder.zhanwei1 = convertView.findViewById(R.id.zhanwei1);
				viewHolder.zhanwei2 = convertView.findViewById(R.id.zhanwei2);
				viewHolder.zhanwei3 = convertView.findViewById(R.id.zhanwei3);
				viewHolder.zhanwei4 = convertView.findViewById(R.id.zhanwei4);
				viewHolder.zhanwei5 = convertView.findViewById(R.id.zhanwei5);

				// The holder rides on the row view so a recycled convertView skips all lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 设置宽和高
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.riv_head_pic
					.getLayoutParams();
			// Square avatar with 10-pixel margins, so it fills the same itemWidth + 20 column as
			// the markers.
			params.width = itemWidth;
			params.height = itemWidth;
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.topMargin = 10;
			params.bottomMargin = 10;

			viewHolder.riv_head_pic.setLayoutParams(params);
			viewHolder.riv_head_pic.setType(0);
			viewHolder.riv_head_pic.setPadding(5, 10, 5, 10);

			// 设置宽和高
			FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) viewHolder.iv_flag
					.getLayoutParams();
			// Flag is sized to half the avatar but always hidden here.
			params1.width = itemWidth/2;
			params1.height = itemWidth/2;
			viewHolder.iv_flag.setLayoutParams(params1);
			viewHolder.iv_flag.setVisibility(View.GONE);

			// 加载头像
			final ImageView iv = viewHolder.riv_head_pic;
			// The bitmap is bound to the view itself, so a reused row only shows the avatar of the
			// post bound last.
			ImageLoader.getInstance().displayImage(
					this.list.get(position).getAvatar(), iv, this.options);

			// 设置宽和高
			LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) viewHolder.zhanwei1.getLayoutParams();
			// Each placeholder is a square of the column width, e.g. 180 by 180 when itemWidth is
			// 160.
			params01.width = itemWidth + 20;
			params01.height = itemWidth + 20;
			viewHolder.zhanwei1.setLayoutParams(params01);
			
			LinearLayout.LayoutParams params02 = (LinearLayout.LayoutParams) viewHolder.zhanwei2.getLayoutParams();
			params02.width = itemWidth + 20;
			params02.height = itemWidth + 20;
			viewHolder.zhanwei2.setLayoutParams(params02);
			
			LinearLayout.LayoutParams params03 = (LinearLayout.LayoutParams) viewHolder.zhanwei3.getLayoutParams();
			params03.width = itemWidth + 20;
			params03.height = itemWidth + 20;
			viewHolder.zhanwei3.setLayoutParams(params03);
			
			LinearLayout.LayoutParams params04 = (LinearLayout.LayoutParams) viewHolder.zhanwei4.getLayoutParams();
			params04.width = itemWidth + 20;
			params04.height = itemWidth + 20;
			viewHolder.zhanwei4.setLayoutParams(params04);
			
			LinearLayout.LayoutParams params05 = (LinearLayout.LayoutParams) viewHolder.zhanwei5.getLayoutParams();
			params05.width = itemWidth + 20;
			params05.height = itemWidth + 20;
			viewHolder.zhanwei5.setLayoutParams(params05);

			// Final so the click listeners below capture the post bound in this call.
			final DaodaoItemObject itemObj = this.list.get(position);

			viewHolder.tv_nickname.setText(itemObj.getNickname());
			viewHolder.tv_daiyan.setText("代言 " + itemObj.getRepresent_num());
			viewHolder.tv_daiyan.setTextColor(getResources().getColor(R.color.color_light_blue));
			viewHolder.tv_daiyan.setBackgroundResource(R.drawable.selector_btn_light_blue);
			viewHolder.tv_shenjia.setText("身价 ¥" + itemObj.getWorth());
			viewHolder.tv_shenjia.setTextColor(getResources().getColor(R.color.color_green_yellow));
			viewHolder.tv_shenjia.setBackgroundResource(R.drawable.selector_btn_green_yellow);
			// addtime is read as Unix seconds and multiplied by 1000 for Date; parseLong needs a
			// purely numeric string, and a null or non-numeric value makes it throw.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			long unixTime = Long.parseLong(itemObj.getAddtime()) * 1000L;
			Date date = new Date(unixTime);
			viewHolder.tv_1time.setText(sdf.format(date));

			// The distance frame f_layout3 is shown only for dtType 1; all other values hide it
			// and clear the address text.
			if (dtType == 0) {
				viewHolder.f_layout3.setVisibility(View.GONE);
				viewHolder.tv_1address.setText("");
			} else if (dtType == 1) {
				// 显示距离
				viewHolder.f_layout3.setVisibility(View.VISIBLE);
				viewHolder.tv_1address.setText(itemObj.getDistance() + "KM");
			} else if (dtType == 2) {
				viewHolder.f_layout3.setVisibility(View.GONE);
				viewHolder.tv_1address.setText("");
			} else {
				viewHolder.f_layout3.setVisibility(View.GONE);
				viewHolder.tv_1address.setText("");
			}

			// Style "3" shows the linked item block, but only when title, intro and thumbnail are
			// all non-empty; otherwise the block is hidden.
			if ("3".equals(itemObj.getStyle())) {
				viewHolder.layout_content.setVisibility(View.VISIBLE);
				viewHolder.iv_layout_content.setVisibility(View.VISIBLE);
				viewHolder.tv_layout_title.setVisibility(View.VISIBLE);
				viewHolder.tv_layout_content.setVisibility(View.VISIBLE);
				if (itemObj.getItem_title() != null
						&& itemObj.getItem_title().length() > 0
						&& itemObj.getItem_intro() != null
						&& itemObj.getItem_intro().length() > 0
						&& itemObj.getItem_thumb() != null
						&& itemObj.getItem_thumb().length() > 0) {
					viewHolder.layout_content.setVisibility(View.VISIBLE);
					// iv_layout_content
					ImageLoader.getInstance().displayImage(itemObj.getItem_thumb(), viewHolder.iv_layout_content, this.options);
					// tv_layout_title
					viewHolder.tv_layout_title.setText(itemObj.getItem_title());

					// tv_layout_content
					viewHolder.tv_layout_content
							.setText(itemObj.getItem_intro());
				} else {
					viewHolder.layout_content.setVisibility(View.GONE);
				}
			} else {
				viewHolder.layout_content.setVisibility(View.GONE);
				viewHolder.iv_layout_content.setVisibility(View.GONE);
			}

			// Type selects the content layout: "1" text only, "2" text with a picture grid, "3"
			// text with a video cover, "4" picture grid only, "5" video cover without text,
			// anything else built from whichever fields are filled.
			if ("1".equals(itemObj.getType())) {
				// 文字
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(itemObj.getContent());

				viewHolder.iv_content.setVisibility(View.GONE);
				viewHolder.iv_video_play.setVisibility(View.GONE);
				viewHolder.gv_content.setVisibility(View.GONE);
			} else if ("2".equals(itemObj.getType())) {
				// 文本配图
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(itemObj.getContent());

				viewHolder.iv_content.setVisibility(View.GONE);
				viewHolder.iv_video_play.setVisibility(View.GONE);
				viewHolder.gv_content.setVisibility(View.VISIBLE);
				// The grid's column count and the picture height both depend on how many thumbs
				// the post has.
				updatPicsContent(viewHolder.gv_content, itemObj.getThumb());

			} else if ("3".equals(itemObj.getType())) {
				// 视频 default_pic iv_content以及iv_video_play
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(itemObj.getContent());

				viewHolder.iv_content.setVisibility(View.VISIBLE);
				viewHolder.gv_content.setVisibility(View.GONE);
				// 加载默认图片
				ImageLoader.getInstance().displayImage(itemObj.getDefault_pic(), viewHolder.iv_content, this.options);
				// The cover image is drawn into iv_content, and the play button overlays it.
				viewHolder.iv_video_play.setVisibility(View.VISIBLE);
				viewHolder.iv_video_play
						.setImageResource(R.drawable.btn_music_grid_play);
				// The video URL is kept on the button so the listener reads it from the tag of the
				// view it is attached to.
				viewHolder.iv_video_play.setTag(itemObj.getVideo());
				viewHolder.iv_video_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Guests are not sent to the player; goLoginOrRegister gets the same 5 and
						// 0 that the avatar click puts into intType and fromTo.
						if (CustomApplication.app.isLogin) {
							String videlUrl = v.getTag().toString();
							Intent in = new Intent();
							in.setClass(context, VideoViewBuffer.class);
							in.putExtra("VideoPath", videlUrl);
							startActivity(in);
						} else {
							goLoginOrRegister(v, 5, 0);
						}
					}
				});
			} else if ("4".equals(itemObj.getType())) {
				// 系列图片 thumb
				viewHolder.tv_content.setVisibility(View.GONE);
				// Type "4" hides the text and video views so a recycled row cannot keep them.
				viewHolder.iv_content.setVisibility(View.GONE);
				viewHolder.iv_video_play.setVisibility(View.GONE);
				viewHolder.gv_content.setVisibility(View.VISIBLE);
				updatPicsContent(viewHolder.gv_content, itemObj.getThumb());

			} else if ("5".equals(itemObj.getType())) {
				// 视频 default_pic iv_content以及iv_video_play，不显示文字
				viewHolder.tv_content.setVisibility(View.GONE);
				viewHolder.iv_content.setVisibility(View.VISIBLE);
				// 加载默认图片
				ImageLoader.getInstance().displayImage(itemObj.getDefault_pic(), viewHolder.iv_content, this.options);

				viewHolder.iv_video_play.setVisibility(View.VISIBLE);
				viewHolder.iv_video_play
						.setImageResource(R.drawable.btn_music_grid_play);
				viewHolder.iv_video_play.setTag(itemObj.getVideo());
				viewHolder.iv_video_play
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (CustomApplication.app.isLogin) {
									String videlUrl = v.getTag().toString();
									Intent in = new Intent();
									in.setClass(context,
											VideoViewBuffer.class);
									in.putExtra("VideoPath", videlUrl);
									startActivity(in);
								} else {
									goLoginOrRegister(v, 5, 0);
								}
							}
						});
				viewHolder.gv_content.setVisibility(View.GONE);
			} else {
				// 其他的类型
				if (itemObj.getContent() != null
						&& itemObj.getContent().length() != 0) {
					// In the fallback branch each part appears only when its field is non-empty,
					// so a post may show any mix of text, grid, cover and linked item.
					viewHolder.tv_content.setVisibility(View.VISIBLE);
					viewHolder.tv_content.setText(itemObj.getContent());
				} else {
					viewHolder.tv_content.setVisibility(View.GONE);
				}

				if (itemObj.getThumb() != null
						&& itemObj.getThumb().size() != 0) {
					viewHolder.gv_content.setVisibility(View.VISIBLE);
					updatPicsContent(viewHolder.gv_content, itemObj.getThumb());
				} else {
					viewHolder.gv_content.setVisibility(View.GONE);

				}
				if (itemObj.getDefault_pic() != null
						&& itemObj.getDefault_pic().length() != 0) {
					viewHolder.iv_content.setVisibility(View.VISIBLE);
					// 加载默认图片
					final ImageView iv_content = viewHolder.iv_content;
					// Unlike the other branches, the cover is loaded at 200 by 200 and set as the
					// view's background instead of its image.
					final String defaultPic = itemObj.getDefault_pic();
					// The tag marks which URL this view is waiting for; when the load finishes,
					// the background is set only if the tag is still that same String object, so a
					// row rebound to another post in the meantime is not overwritten.
					iv_content.setTag(defaultPic);
					ImageLoader.getInstance().loadImage(
							defaultPic, new ImageSize(200, 200),
							this.options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (iv_content.getTag() == defaultPic) {
										iv_content
												.setBackgroundDrawable(new BitmapDrawable(
														loadedImage));
									}
									super.onLoadingComplete(imageUri, view,
											loadedImage);
								}
							});
					// A cover image implies a playable video here, so the play button is shown
					// with the same login-gated listener as types "3" and "5".
					viewHolder.iv_video_play.setVisibility(View.VISIBLE);
					viewHolder.iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
					viewHolder.iv_video_play.setTag(itemObj.getVideo());
					viewHolder.iv_video_play.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (CustomApplication.app.isLogin) {
								String videlUrl = v.getTag().toString();
								Intent in = new Intent();
								in.setClass(context, VideoViewBuffer.class);
								in.putExtra("VideoPath", videlUrl);
								startActivity(in);
							}
							else
							{
								goLoginOrRegister(v, 5, 0);
							}
						}
					});
				} else {
					viewHolder.iv_content.setVisibility(View.GONE);
					viewHolder.iv_video_play.setVisibility(View.GONE);
				}
				// 图文内容
				if (itemObj.getItem_title() != null
						&& itemObj.getItem_title().length() > 0
						&& itemObj.getItem_intro() != null
						&& itemObj.getItem_intro().length() > 0
						&& itemObj.getItem_thumb() != null
						&& itemObj.getItem_thumb().length() > 0) {
					// Fallback posts show the linked item block under the same all-fields-present
					// rule as style "3".
					viewHolder.layout_content.setVisibility(View.VISIBLE);
					viewHolder.iv_layout_content.setVisibility(View.VISIBLE);
					// iv_layout_content
					ImageLoader.getInstance().displayImage(itemObj.getItem_thumb(), viewHolder.iv_layout_content, this.options);

					// tv_layout_title
					viewHolder.tv_layout_title.setText(itemObj.getItem_title());

					// tv_layout_content
					viewHolder.tv_layout_content
							.setText(itemObj.getItem_intro());
				} else {
					viewHolder.layout_content.setVisibility(View.GONE);
				}

			}

			// Represented items get a one-row grid across the width left beside the timeline
			// column: screen width minus itemWidth minus 20.
			if (itemObj.getRepresent() != null
					&& itemObj.getRepresent().size() > 0) {
				viewHolder.gv_zuopin.setVisibility(View.VISIBLE);
				updateZuoPin(
						viewHolder.gv_zuopin,
						itemObj.getRepresent(),
						CustomApplication.app.displayMetrics.widthPixels
								- itemWidth - 20);
			} else {
				viewHolder.gv_zuopin.setVisibility(View.GONE);
			}

			viewHolder.tv_zan.setText("点赞");
			viewHolder.tv_zannum.setText(" " + itemObj.getPraise_num());
			viewHolder.tv_pinglun.setText("评论");
			viewHolder.tv_pinglunnum.setText(" " + itemObj.getComment_num());

			// Timeline ends: the first row starts marker1's line, the last row ends marker4's line
			// and hides marker5; a list of one row takes the first-row branch.
			if (position == 0) {
				viewHolder.timerlinemarker1.setStyle(TimerLineMarker.MarkerStyle.START_STYLE);
				viewHolder.timerlinemarker4.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
			} else if (position == this.list.size() - 1) {
				viewHolder.timerlinemarker1.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker4.setStyle(TimerLineMarker.MarkerStyle.END_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.timerlinemarker1.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker4.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
			}

			// 头像点击
			viewHolder.riv_head_pic.setOnClickListener(new View.OnClickListener() {
				// Logged-in users open the poster's profile by username; guests open login with
				// intType 5 and fromTo 0.
				@Override
				public void onClick(View v) {
					if (CustomApplication.app.isLogin) {
						Intent intent = new Intent();
						intent.setClass(context, PersonInfoActivity.class);
						intent.putExtra("username", itemObj.getUsername());
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(context,
								LoginAndRegisterActivity.class);
						intent.putExtra("intType", 5);
						intent.putExtra("fromTo", 0);
						context.startActivity(intent);
					}

				}
			});

			// item点击
			convertView.setOnClickListener(new View.OnClickListener() {
				// Tapping anywhere on the row opens the detail screen; the whole post object is
				// passed as the "model" extra, so it must be Serializable or Parcelable.
				@Override
				public void onClick(View v) {

					// 跳转到详情页面
					Intent intent = new Intent();
					intent.setClass(context, DongtaiDetailActivity.class);
					intent.putExtra("model", itemObj);
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Lays out one row holding every item; the caller only calls this with a non-empty list.
		 */
		public void updateZuoPin(NoScrollGridView gv_zuopin,
				ArrayList<String> zuoPinData, int totalWidth) {
			int size = zuoPinData.size();
			// Each cell is a sixth of the width left after the gaps. Example: totalWidth 900 and 4
			// items give (900 - 30) / 6 = 145 pixels, so the cells and gaps take 610 pixels and
			// the rest of the row stays empty.
			int itemWidth = (totalWidth - (size - 1) * 10) / 6;
			int itemHeight = itemWidth;
			int gridviewWidth = totalWidth;
			// The grid is exactly one cell high because all items sit in one row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, itemHeight);
			params.topMargin = 10;
			params.bottomMargin = 10;
			gv_zuopin.setLayoutParams(params);
			gv_zuopin.setColumnWidth(itemWidth);
			gv_zuopin.setHorizontalSpacing(10);
			gv_zuopin.setStretchMode(GridView.NO_STRETCH);
			// One column per item, and NO_STRETCH keeps cells at the computed width.
			gv_zuopin.setNumColumns(size);

			ZuopinAdapter zupPinAdapter = new ZuopinAdapter(context,
					zuoPinData, itemWidth, itemHeight);
			gv_zuopin.setAdapter(zupPinAdapter);

		}

		/**
		 * Up to three columns: 1 or 2 pictures get that many columns, 0 or 3 and more get 3.
		 */
		public void updatPicsContent(NoScrollGridView gv_content,
				ArrayList<HashMap<String, String>> cPicsData) {

			int numColumns = 3;
			if (cPicsData.size() > 0 && cPicsData.size() < 3) {
				numColumns = cPicsData.size();
			}
			gv_content.setNumColumns(numColumns);

			// A new adapter is set on every bind, so a recycled grid never shows the previous
			// post's pictures.
			ContentPicsAdapter cpicsAdapter = new ContentPicsAdapter(context,
					cPicsData);
			gv_content.setAdapter(cpicsAdapter);
		}

		/**
		 * Caches the row's child views; it is created and filled only when a row is first
		 * inflated.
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
			NoScrollGridView gv_content;
			ImageView iv_content;
			ImageView iv_video_play;

			LinearLayout layout_content;
			ImageView iv_layout_content;
			TextView tv_layout_title;
			TextView tv_layout_content;

			// 点赞和评论
			TextView tv_zan;
			TextView tv_zannum;
			TextView tv_pinglun;
			TextView tv_pinglunnum;

			LinearLayout layout_zan;
			LinearLayout layout_pinglunnum;
			// 时间线
			TimerLineMarker timerlinemarker1;
			FrameLayout f_layout1;
			
			TimerLineMarker timerlinemarker2;
			FrameLayout f_layout2;
			
			TimerLineMarker timerlinemarker3;
			FrameLayout f_layout3;
			
			TimerLineMarker timerlinemarker4;
			FrameLayout f_layout4;
			
			TimerLineMarker timerlinemarker5;
			FrameLayout f_layout5;
			
			View zhanwei1;
			View zhanwei2;
			View zhanwei3;
			View zhanwei4;
			View zhanwei5;
		}

	}

	/**
	 * Shows represented items as fixed-size rounded images with no description text.
	 */
	class ZuopinAdapter extends BaseAdapter {

		public ArrayList<String> list;
		LayoutInflater layoutInflater;
		Context context;
		private DisplayImageOptions options;
		private int itemWidth = 300;
		private int itemHeight = 250;

		/**
		 * Non-positive sizes fall back to the 300 by 250 defaults.
		 */
		public ZuopinAdapter(Context _context, ArrayList<String> _list,
				int itemWidth, int itemHeight) {
			this.list = _list;
			this.context = _context;
			this.layoutInflater = LayoutInflater.from(this.context);

			if (itemWidth > 0) {
				this.itemWidth = itemWidth;
			}
			if (itemHeight > 0) {
				this.itemHeight = itemHeight;
			}

			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading) // 加载图片时的图片
					.showImageForEmptyUri(R.drawable.img_loaderror) // 没有图片资源时的图片
					.showImageOnFail(R.drawable.img_loaderror) // 加载失败时的图片
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public int getCount() {
			return this.list == null ? 0 : this.list.size();
		}

		public Object getItem(int position) {
			return this.list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reuses the holder from recycled views; the size and image are applied on every bind.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.layout_item_dongtai1, null);
				holder.iv_item_pic = (RoundImageView) convertView
						.findViewById(R.id.iv_item_pic);
				holder.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cleared on every bind so no text is shown under the image.
			holder.tv_desc.setText("");
			
			// A fresh RelativeLayout.LayoutParams on each bind sets the exact cell size from
			// updateZuoPin.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
			holder.iv_item_pic.setLayoutParams(params);
			holder.iv_item_pic.setType(0);

			// 加载图标
			ImageLoader.getInstance().displayImage(list.get(position), holder.iv_item_pic, this.options);

			return convertView;
		}

		class ViewHolder {
			RoundImageView iv_item_pic;
			TextView tv_desc;
		}

	}

	/**
	 * Shows a post's picture thumbs in a grid; tapping one opens the full set at that picture.
	 */
	class ContentPicsAdapter extends BaseAdapter {

		public List<HashMap<String, String>> list;
		LayoutInflater layoutInflater;
		Context context;
		private DisplayImageOptions options;
		/**
		 * Row height for every picture, fixed in the constructor from the screen width and picture
		 * count.
		 */
		private int itemHeight = 300;

		public ContentPicsAdapter(Context _context,
				List<HashMap<String, String>> _list) {
			this.list = _list;
			this.context = _context;
			this.layoutInflater = LayoutInflater.from(this.context);

			// Two or fewer pictures, or a null list, use half the screen width; three or more use
			// a third. Example: on a 1080-pixel-wide screen, 2 pictures give 540 and 5 give 360.
			itemHeight = CustomApplication.app.displayMetrics.widthPixels
					/ (list == null || list.size() < 3 ? 2 : 3);

			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading) // 加载图片时的图片
					.showImageForEmptyUri(R.drawable.img_loaderror) // 没有图片资源时的图片
					.showImageOnFail(R.drawable.img_loaderror) // 加载失败时的图片
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public int getCount() {
			return this.list == null ? 0 : this.list.size();
		}

		public Object getItem(int position) {
			return this.list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only the height is forced; the width comes from the inflated layout and the grid's
		 * columns.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.layout_item_dongtai2, null);
				holder.iv_item_pic = (ImageView) convertView
						.findViewById(R.id.iv_item_pic);
				holder.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 根据文件个数进行宽高的动态显示

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_item_pic
					.getLayoutParams();
			params.height = itemHeight;
			holder.iv_item_pic.setLayoutParams(params);

			holder.tv_desc.setText("");

			// 加载图标
			ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_item_pic, this.options);

			// The current position is stored on the view so the shared listener opens the picture
			// this recycled view shows now.
			holder.iv_item_pic.setTag(position);
			holder.iv_item_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					String s = list.get(position).get("thumb");
					Intent in = new Intent();
					in.setClass(context, ShowPicActivity.class);
					// Every thumb URL is collected in list order so the viewer can page through
					// all pictures, starting at the tapped index.
					String[] pics = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						pics[i] = list.get(i).get("thumb");
					}
					in.putExtra("pics", pics);
					in.putExtra("index", position % pics.length);
					// "net" is passed as the type extra alongside the URL array.
					in.putExtra("type", "net");

					startActivity(in);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView iv_item_pic;
			TextView tv_desc;
		}

	}

}
