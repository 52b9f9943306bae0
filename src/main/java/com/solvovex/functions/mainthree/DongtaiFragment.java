/*
 * Shows a paged list of items under three tabs and loads each page from HttpInterfaces.circle
 * through a GetDaodaoTask run by TaskRunBackground. Tab clicks, pull-down and pull-up all share
 * the fields option, page, IsEnd and dataList: a tab click or pull-down resets them and reloads,
 * and a pull-up asks for the next page unless IsEnd is set. OnTaskSuccess appends each result to
 * dataList, which the list adapter also holds, and then refreshes it. DongtaiListBaseAdapter draws
 * each row with timeline markers and nested grids backed by ZuopinAdapter and ContentPicsAdapter.
 * onResume loads only when the list is empty, and a 600 ms timer together with handler message 33
 * stops a second resume in that window from sending another request.
 */
package com.solvovex.functions.mainthree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import java.util.Timer;
import java.util.TimerTask;

import xrz.solvovex.R;

/**
 * Hosts the tab bar, the pull-to-refresh list and the empty-state layout, and handles the tab
 * clicks itself.
 */
public class DongtaiFragment extends BaseContainerFragment
		implements
			View.OnClickListener {
	private View contentView;
	private View v_tag;
	private TextView tv_1dongtai, tv_1fujin, tv_1guanzhu;
	private PullToRefreshView pullToRefreshView_dongtai;
	private ListView lv_dongtai;
	private LinearLayout layout_no_watch;
	private TextView tv_watch_reminder, tv_go_watch;

	/**
	 * Built once in init over the same dataList object, so changes to dataList show up after
	 * notifyDataSetChanged.
	 */
	private DongtaiListBaseAdapter adapter = null;

	/**
	 * Row layout mode passed to the adapter; tab clicks set it to 0, 1 or 2 along with option "1",
	 * "2" or "3".
	 */
	private int dtType = 0;// 0动态，1附近，2关注

	/**
	 * Sent unchanged as the type argument of every circle request; nothing in this class changes
	 * it.
	 */
	private String type = "1";
	/**
	 * Tab code sent with each request; "3" also switches between the list and layout_no_watch in
	 * onResume, onClick and OnTaskSuccess.
	 */
	private String option = "1";

	/**
	 * 1-based number of the next page to request; it moves forward only after a full page comes
	 * back.
	 */
	private int page = 1;
	/**
	 * Page size sent to the server and also the threshold for a full page: fewer items than this
	 * marks the end.
	 */
	private int pagesize = 10;

	/**
	 * Overwritten from CustomApplication on every request, so the empty defaults are never sent
	 * once a location is known.
	 */
	private String longitude = "";
	private String latitude = "";

	/**
	 * Created in onCreateView before init, because init hands this list to the adapter.
	 */
	private ArrayList<DaodaoItemObject> dataList = null;
	/**
	 * Set once a short or missing page arrives; pull-up then only shows a toast until a reset
	 * clears it.
	 */
	private boolean IsEnd = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated with a null parent, so its root layout params come from the XML
		// alone.
		contentView = inflater.inflate(R.layout.fragment_three_dongtai, null);
		dataList = new ArrayList<DaodaoItemObject>();
		init();
		return contentView;
	}

	/**
	 * Runs on the looper of the thread that built the fragment, so the Timer thread in onResume
	 * can re-arm isrepeat through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Message 33 is the only one handled; it ends the 600 ms window that onResume opened.
			switch (msg.what) {
				case 33 :
					isrepeat = true;
					break;

				default :

					break;
			}

		}

	};

	/**
	 * Binds views, splits the screen width across the three tabs, and wires the refresh and click
	 * listeners; onCreateView calls it after dataList exists.
	 */
	public void init() {
		tv_1dongtai = (TextView) contentView.findViewById(R.id.tv_1dongtai);
		tv_1fujin = (TextView) contentView.findViewById(R.id.tv_1fujin);
		tv_1guanzhu = (TextView) contentView.findViewById(R.id.tv_1guanzhu);
		v_tag = contentView.findViewById(R.id.v_tag);
		// The tag holds the index of the selected tab, which transAnim reads as its starting
		// position.
		v_tag.setTag(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v_tag
				.getLayoutParams();
		// The indicator takes one third of the screen minus its 30 px margins on each side; at
		// 1080 px it is 300 px wide plus 60 px of margin, filling 360 px.
		params.width = CustomApplication.app.displayMetrics.widthPixels / 3 - 60;
		params.leftMargin = 30;
		params.rightMargin = 30;
		v_tag.setLayoutParams(params);
		v_tag.setPadding(30, 5, 30, 5);
		v_tag.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_1dongtai
				.getLayoutParams();
		// Each tab gets exactly one third of the screen width, which matches the step transAnim
		// moves the indicator.
		params1.width = CustomApplication.app.displayMetrics.widthPixels / 3;
		tv_1dongtai.setLayoutParams(params1);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tv_1fujin
				.getLayoutParams();
		params2.width = CustomApplication.app.displayMetrics.widthPixels / 3;
		tv_1fujin.setLayoutParams(params2);
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) tv_1guanzhu
				.getLayoutParams();
		params3.width = CustomApplication.app.displayMetrics.widthPixels / 3;
		tv_1guanzhu.setLayoutParams(params3);

		pullToRefreshView_dongtai = (PullToRefreshView) contentView
				.findViewById(R.id.pullToRefreshView_dongtai);
		lv_dongtai = (ListView) contentView.findViewById(R.id.lv_dongtai);
		adapter = new DongtaiListBaseAdapter(context, dataList, dtType);
		lv_dongtai.setAdapter(adapter);
		layout_no_watch = (LinearLayout) contentView
				.findViewById(R.id.layout_no_watch);
		tv_watch_reminder = (TextView) contentView
				.findViewById(R.id.tv_watch_reminder);
		tv_go_watch = (TextView) contentView.findViewById(R.id.tv_go_watch);
		pullToRefreshView_dongtai
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The refresh indicator is closed at once; progress is shown by the
						// loading message of the task instead.
						pullToRefreshView_dongtai.onHeaderRefreshComplete();
						// Resets paging and empties the shown list before the request, so the new
						// first page replaces the old rows.
						page = 1;
						IsEnd = false;
						dataList.clear();
						adapter.list = dataList;
						adapter.notifyDataSetChanged();
						TaskRunBackground.RunTaskWithMsg(context,
								new GetDaodaoTask(), context.getResources()
										.getString(R.string.message_loading));
					}
				});
		pullToRefreshView_dongtai
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						pullToRefreshView_dongtai.onFooterRefreshComplete();
						// Once the last page is reached, pull-up makes no request.
						if (IsEnd) {
							UtilsToast.showToastShort(context, "暂无更多数据");
						} else {
							TaskRunBackground.RunTaskWithMsg(context,
									new GetDaodaoTask(), context.getResources()
											.getString(R.string.message_loading));
						}

					}
				});
		tv_1dongtai.setOnClickListener(this);
		tv_1fujin.setOnClickListener(this);
		tv_1guanzhu.setOnClickListener(this);
		tv_go_watch.setOnClickListener(this);
	}

	/**
	 * Loads the first page on resume only when the list is still empty, isrepeat is set, and the
	 * user is logged in or the tab is not "3".
	 */
	@Override
	public void onResume() {
		super.onResume();
		if ((CustomApplication.app.isLogin || !"3".equals(option))
				&& dataList != null && dataList.size() == 0 && isrepeat) {
			// Clearing isrepeat and re-arming it 600 ms later through the handler stops a quick
			// second resume from sending a duplicate request.
			isrepeat = false;
			final Timer time = new Timer();
			time.schedule(new TimerTask() {

				@Override
				public void run() {

					Message msg = new Message();

					msg.what = 33;

					handler.sendMessage(msg);

					// The timer fires once and then cancels itself, so its thread does not stay
					// alive.
					time.cancel();

				}

			}, 600);
			TaskRunBackground.RunTaskWithMsg(context, new GetDaodaoTask(),
					context.getResources().getString(R.string.message_loading));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tab "1": the list is shown and the empty-state layout hidden before reloading.
			case R.id.tv_1dongtai :
				pullToRefreshView_dongtai.setVisibility(View.VISIBLE);
				layout_no_watch.setVisibility(View.GONE);
				tv_1dongtai.setTextColor(context.getResources().getColor(
						R.color.color_purple));
				tv_1fujin.setTextColor(context.getResources().getColor(
						R.color.black));
				tv_1guanzhu.setTextColor(context.getResources().getColor(
						R.color.black));
				option = "1";
				page = 1;
				IsEnd = false;
				dataList.clear();
				adapter.list = dataList;
				// The adapter's dtType must change before notifyDataSetChanged, or rows would be
				// drawn in the previous tab's mode.
				dtType = 0;
				adapter.setDtType(dtType);
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetDaodaoTask(),
						context.getResources().getString(R.string.message_loading));
				break;
			case R.id.tv_1fujin :
				pullToRefreshView_dongtai.setVisibility(View.VISIBLE);
				layout_no_watch.setVisibility(View.GONE);
				tv_1dongtai.setTextColor(context.getResources().getColor(
						R.color.black));
				tv_1fujin.setTextColor(context.getResources().getColor(
						R.color.color_purple));
				tv_1guanzhu.setTextColor(context.getResources().getColor(
						R.color.black));
				option = "2";
				page = 1;
				IsEnd = false;
				dataList.clear();
				adapter.list = dataList;
				dtType = 1;
				adapter.setDtType(dtType);
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetDaodaoTask(),
						context.getResources().getString(R.string.message_loading));
				break;
			// Tab "3" leaves visibility to the login check and the result of the request.
			case R.id.tv_1guanzhu :
				tv_1dongtai.setTextColor(context.getResources().getColor(
						R.color.black));
				tv_1fujin.setTextColor(context.getResources().getColor(
						R.color.black));
				tv_1guanzhu.setTextColor(context.getResources().getColor(
						R.color.color_purple));
				option = "3";
				page = 1;
				IsEnd = false;
				dataList.clear();
				adapter.list = dataList;
				dtType = 2;
				adapter.setDtType(dtType);
				adapter.notifyDataSetChanged();
				// Without a login no request is made; the empty-state layout replaces the list.
				if (!CustomApplication.app.isLogin) {
					UtilsToast.showToastShort(context, "您尚未登录");
					pullToRefreshView_dongtai.setVisibility(View.GONE);
					layout_no_watch.setVisibility(View.VISIBLE);
				} else {
					TaskRunBackground.RunTaskWithMsg(context,
							new GetDaodaoTask(), context.getResources().getString(R.string.message_loading));
				}
				break;
			// The empty-state button opens GuanzhuTuiJianActivity when logged in, otherwise calls
			// goLoginOrRegister with 5 and 0.
			case R.id.tv_go_watch :
				if (CustomApplication.app.isLogin) {
					Intent intent = new Intent();
					intent.setClass(context, GuanzhuTuiJianActivity.class);
					startActivity(intent);
				} else {
					goLoginOrRegister(v, 5, 0);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Slides the indicator from the tab stored in its tag to position, each tab being one third of
	 * the screen wide, in 300 ms with acceleration.
	 */
	public void transAnim(int position) {
		int lastPosition = (Integer) v_tag.getTag();
		int lastOffset = CustomApplication.app.displayMetrics.widthPixels / 3
				* lastPosition;
		v_tag.setTag(position);
		// Moving from tab 0 to tab 2 on a 1080 px screen gives (2 - 0) * 1080 / 3 = 720 px;
		// multiplying before dividing keeps the fraction until the last step.
		int toPosition = (position - lastPosition)
				* CustomApplication.app.displayMetrics.widthPixels / 3;
		TranslateAnimation animationTranslate = new TranslateAnimation(0,
				toPosition, 0, 0);
		animationTranslate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the animation the view is placed for good with setTranslationX, since a
				// TranslateAnimation only moves the drawing and not the view itself.
				v_tag.clearAnimation();
				// Reads the tag set before the animation started, which is the target tab.
				int position = (Integer) v_tag.getTag();
				v_tag.setTranslationX(CustomApplication.app.displayMetrics.widthPixels
						* position / 3);
			}
		});
		animationTranslate.setInterpolator(new AccelerateInterpolator());
		animationTranslate.setDuration(300);
		v_tag.startAnimation(animationTranslate);
	}

	/**
	 * One request for the current option and page; TaskMain fetches and stores the reply, and
	 * OnTaskSuccess applies it to dataList and the views.
	 */
	public class GetDaodaoTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			longitude = CustomApplication.app.currentLongitude;
			latitude = CustomApplication.app.currentLatitude;
			String username = "";
			if (CustomApplication.app.isLogin) {
				username = CustomApplication.app.loginObj.getUsername();
			}
			dataObj = interfaces.circle(username, type, option,
					String.valueOf(page), String.valueOf(pagesize), longitude,
					latitude);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				DaodaoItemListObject obj = (DaodaoItemListObject) dataObj;
				ArrayList<DaodaoItemObject> tmpObjs = obj.getData();
				// With pagesize 10, a page of 10 moves page from 1 to 2, while a page of 7 or a
				// null list sets IsEnd and leaves page as it is.
				if (tmpObjs != null && tmpObjs.size() >= pagesize) {
					page++;
				} else {
					IsEnd = true;
				}
				if (tmpObjs != null) {
					dataList.addAll(tmpObjs);
				}
				adapter.list = dataList;
				adapter.notifyDataSetChanged();
				// On tab "3", an empty result after the append shows the empty-state layout
				// instead of the list.
				if ("3".equals(option)) {
					if (dataList.size() == 0) {
						layout_no_watch.setVisibility(View.VISIBLE);
						pullToRefreshView_dongtai.setVisibility(View.GONE);
					} else {
						layout_no_watch.setVisibility(View.GONE);
						pullToRefreshView_dongtai.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A reply that was not a success hides the list on tab "3"; on other tabs the
				// server message is shown as a toast.
				if (dataObj != null) {
					if ("3".equals(option)) {
						layout_no_watch.setVisibility(View.VISIBLE);
						pullToRefreshView_dongtai.setVisibility(View.GONE);
					} else {
						UtilsToast.showToastShort(context, dataObj.getMessage());
					}
				} else {
					UtilsToast.showToastShort(context, "请求失败");
					if ("3".equals(option)) {
						layout_no_watch.setVisibility(View.GONE);
						pullToRefreshView_dongtai.setVisibility(View.VISIBLE);
					}
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}

	/**
	 * Draws one row per item: an avatar column with five timeline markers, name and counters, a
	 * body chosen by type and style, and optional grids of pictures.
	 */
	class DongtaiListBaseAdapter extends BaseAdapter {
		public ArrayList<DaodaoItemObject> list;
		Context context;
		LayoutInflater layoutInflater;
		/**
		 * 0, 1 or 2; only 1 shows the distance block f_layout3.
		 */
		private int dtType = 0;
		/**
		 * lineSize and markerSize are the line and marker sizes given to every TimerLineMarker.
		 */
		private int itemWidth = 200, itemHeight = 200, lineSize = 2,
				markerSize = 2;

		private DisplayImageOptions options;

		public DongtaiListBaseAdapter(Context _context,
				ArrayList<DaodaoItemObject> _list, int dtType) {
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			if (itemWidth > 0) {
				this.itemWidth = itemWidth;
			}
			if (itemHeight > 0) {
				this.itemHeight = itemHeight;
			}
			this.dtType = dtType;
			// The avatar column size: the value DisplayUtil.dip2px returns for 60 minus 20; if it
			// returns 180, itemWidth is 160 and each column slot is 180.
			itemWidth = DisplayUtil.dip2px(context, 60) - 20;
			itemHeight = itemWidth;
			// Cached in memory and on disk, with placeholder images while loading and on failure;
			// RGB_565 uses two bytes per pixel.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		/**
		 * Set by tab clicks before notifyDataSetChanged so that the next draw uses the new mode.
		 */
		public void setDtType(int dtType) {
			this.dtType = dtType;
		}

		@Override
		public int getCount() {
			return null == list ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the holder once per inflated row, including the five markers, and rebinds every
		 * field on each call so recycled rows show nothing from earlier items.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.layout_item_dongtai, parent, false);
				viewHolder.riv_head_pic = (RoundImageView) convertView
						.findViewById(R.id.riv_head_pic);
				viewHolder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
				viewHolder.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				viewHolder.tv_daiyan = (TextView) convertView
						.findViewById(R.id.tv_daiyan);
				viewHolder.tv_shenjia = (TextView) convertView
						.findViewById(R.id.tv_shenjia);
				viewHolder.gv_zuopin = (NoScrollGridView) convertView
						.findViewById(R.id.gv_zuopin);
				viewHolder.layout_address = (LinearLayout) convertView
						.findViewById(R.id.layout_address);
				viewHolder.tv_1address = (TextView) convertView
						.findViewById(R.id.tv_1address);
				viewHolder.layout_time = (LinearLayout) convertView
						.findViewById(R.id.layout_time);
				viewHolder.tv_1time = (TextView) convertView
						.findViewById(R.id.tv_1time);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.gv_content = (NoScrollGridView) convertView
						.findViewById(R.id.gv_content);
				viewHolder.iv_content = (ImageView) convertView
						.findViewById(R.id.iv_content);
				viewHolder.iv_video_play = (ImageView) convertView
						.findViewById(R.id.iv_video_play);
				viewHolder.layout_content = (LinearLayout) convertView
						.findViewById(R.id.layout_content);
				viewHolder.iv_layout_content = (ImageView) convertView
						.findViewById(R.id.iv_layout_content);
				viewHolder.tv_layout_title = (TextView) convertView
						.findViewById(R.id.tv_layout_title);
				viewHolder.tv_layout_content = (TextView) convertView
						.findViewById(R.id.tv_layout_content);

				viewHolder.tv_zan = (TextView) convertView
						.findViewById(R.id.tv_zan);
				viewHolder.tv_zannum = (TextView) convertView
						.findViewById(R.id.tv_zannum);
				viewHolder.tv_pinglun = (TextView) convertView
						.findViewById(R.id.tv_pinglun);
				viewHolder.tv_pinglunnum = (TextView) convertView
						.findViewById(R.id.tv_pinglunnum);
				viewHolder.f_layout1 = (FrameLayout) convertView
						.findViewById(R.id.f_layout1);
				viewHolder.f_layout2 = (FrameLayout) convertView
						.findViewById(R.id.f_layout2);
				viewHolder.f_layout3 = (FrameLayout) convertView
						.findViewById(R.id.f_layout3);
				viewHolder.f_layout4 = (FrameLayout) convertView
						.findViewById(R.id.f_layout4);
				viewHolder.f_layout5 = (FrameLayout) convertView
						.findViewById(R.id.f_layout5);

				// Each marker is as wide as the avatar column, itemWidth + 20, and is padded
				// evenly so a markerSize-wide line sits in the middle: with itemWidth 160 the
				// padding is (180 - 2) / 2 = 89 on each side.
				viewHolder.timerlinemarker1 = new TimerLineMarker(context);
				FrameLayout.LayoutParams t_params = new FrameLayout.LayoutParams(
						itemWidth + 20, FrameLayout.LayoutParams.MATCH_PARENT);
				viewHolder.timerlinemarker1.setLayoutParams(t_params);
				viewHolder.timerlinemarker1.setPadding((itemWidth + 20
						- markerSize)
						/ 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker1.setBeginLine(context.getResources()
						.getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker1.setEndLine(context.getResources()
						.getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker1.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker1.setLineSize(lineSize);
				viewHolder.timerlinemarker1.setMarkerSize(markerSize);
				// Index 0 puts the marker first in its frame, so it is drawn beneath the frame's
				// other children.
				viewHolder.f_layout1.addView(viewHolder.timerlinemarker1, 0);

				viewHolder.timerlinemarker2 = new TimerLineMarker(context);
				viewHolder.timerlinemarker2.setLayoutParams(t_params);
				viewHolder.timerlinemarker2.setPadding((itemWidth + 20
						- markerSize)
						/ 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker2.setBeginLine(context.getResources()
						.getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker2.setEndLine(context.getResources()
						.getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker2.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker2.setLineSize(lineSize);
				viewHolder.timerlinemarker2.setMarkerSize(markerSize);
				viewHolder.f_layout2.addView(viewHolder.timerlinemarker2, 0);

				viewHolder.timerlinemarker3 = new TimerLineMarker(context);
				viewHolder.timerlinemarker3.setLayoutParams(t_params);
				viewHolder.timerlinemarker3.setPadding((itemWidth + 20
						- markerSize)
						/ 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker3.setBeginLine(context.getResources()
						.getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker3.setEndLine(context.getResources()
						.getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker3.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker3.setLineSize(lineSize);
				viewHolder.timerlinemarker3.setMarkerSize(markerSize);
				viewHolder.f_layout3.addView(viewHolder.timerlinemarker3, 0);

				viewHolder.timerlinemarker4 = new TimerLineMarker(context);
				viewHolder.timerlinemarker4.setLayoutParams(t_params);
				viewHolder.timerlinemarker4.setPadding((itemWidth + 20
						- markerSize)
						/ 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker4.setBeginLine(context.getResources()
						.getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker4.setEndLine(context.getResources()
						.getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker4.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker4.setLineSize(lineSize);
				viewHolder.timerlinemarker4.setMarkerSize(markerSize);
				viewHolder.f_layout4.addView(viewHolder.timerlinemarker4, 0);

				viewHolder.timerlinemarker5 = new TimerLineMarker(context);
				viewHolder.timerlinemarker5.setLayoutParams(t_params);
				viewHolder.timerlinemarker5.setPadding((itemWidth + 20
						- markerSize)
						/ 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
				viewHolder.timerlinemarker5.setBeginLine(context.getResources()
						.getDrawable(R.drawable.beginLine));
				viewHolder.timerlinemarker5.setEndLine(context.getResources()
						.getDrawable(R.drawable.endLine));
				viewHolder.timerlinemarker5.setMarker(R.drawable.beginLine);
				viewHolder.timerlinemarker5.setLineSize(lineSize);
				viewHolder.timerlinemarker5.setMarkerSize(markerSize);
				viewHolder.f_layout5.addView(viewHolder.timerlinemarker5, 0);

				viewHolder.zhanwei1 = convertView.findViewById(R.id.zhanwei1);
				viewHolder.zhanwei2 = convertView.findViewById(R.id.zhanwei2);
				viewHolder.zhanwei3 = convertView.findViewById(R.id.zhanwei3);
				viewHolder.zhanwei4 = convertView.findViewById(R.id.zhanwei4);
				viewHolder.zhanwei5 = convertView.findViewById(R.id.zhanwei5);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The avatar is itemWidth square with 10 px margins, so it fills the itemWidth + 20
			// column like the markers.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.riv_head_pic
					.getLayoutParams();
			params.width = itemWidth;
			params.height = itemWidth;
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.topMargin = 10;
			params.bottomMargin = 10;
			viewHolder.riv_head_pic.setLayoutParams(params);
			viewHolder.riv_head_pic.setType(0);
			viewHolder.riv_head_pic
					.setPadding(5, 10, 5, 10);
			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) viewHolder.iv_flag
					.getLayoutParams();
			params2.width = itemWidth / 2;
			params2.height = itemWidth / 2;
			viewHolder.iv_flag.setLayoutParams(params2);
			// The flag is sized to half the avatar but always hidden here.
			viewHolder.iv_flag.setVisibility(View.GONE);

			final ImageView iv = viewHolder.riv_head_pic;
			final String avatarUri = list.get(position).getAvatar();
			// The tag records which URL this view is now showing; the callback sets the bitmap
			// only if the tag is still that same String object, so a row recycled to another item
			// ignores an old load.
			iv.setTag(avatarUri);
			ImageLoader.getInstance().loadImage(avatarUri,
					new ImageSize(200, 200), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (avatarUri == iv.getTag()) {
								iv.setImageBitmap(loadedImage);
							}
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			// The five placeholder views are squared to the column size so the rows line up with
			// the markers.
			LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) viewHolder.zhanwei1
					.getLayoutParams();
			params01.width = itemWidth + 20;
			params01.height = itemWidth + 20;
			viewHolder.zhanwei1.setLayoutParams(params01);
			LinearLayout.LayoutParams params02 = (LinearLayout.LayoutParams) viewHolder.zhanwei2
					.getLayoutParams();
			params02.width = itemWidth + 20;
			params02.height = itemWidth + 20;
			viewHolder.zhanwei2.setLayoutParams(params02);
			LinearLayout.LayoutParams params03 = (LinearLayout.LayoutParams) viewHolder.zhanwei3
					.getLayoutParams();
			params03.width = itemWidth + 20;
			params03.height = itemWidth + 20;
			viewHolder.zhanwei3.setLayoutParams(params03);
			LinearLayout.LayoutParams params04 = (LinearLayout.LayoutParams) viewHolder.zhanwei4
					.getLayoutParams();
			params04.width = itemWidth + 20;
			params04.height = itemWidth + 20;
			viewHolder.zhanwei4.setLayoutParams(params04);
			LinearLayout.LayoutParams params05 = (LinearLayout.LayoutParams) viewHolder.zhanwei5
					.getLayoutParams();
			params05.width = itemWidth + 20;
			params05.height = itemWidth + 20;
			viewHolder.zhanwei5.setLayoutParams(params05);

			final DaodaoItemObject itemObj = list.get(position);
			viewHolder.tv_nickname.setText(itemObj.getNickname());
			viewHolder.tv_daiyan.setText("代言 " + itemObj.getRepresent_num());
			viewHolder.tv_daiyan.setTextColor(getResources().getColor(
					R.color.color_light_blue));
			viewHolder.tv_daiyan.setBackgroundResource(R.drawable.selector_btn_light_blue);
			viewHolder.tv_shenjia.setText("身价 ¥" + itemObj.getWorth());
			viewHolder.tv_shenjia.setTextColor(getResources().getColor(
					R.color.color_green_yellow));
			viewHolder.tv_shenjia.setBackgroundResource(R.drawable.selector_btn_green_yellow);
			// addtime is parsed as epoch seconds and multiplied by 1000 for Date; a value that is
			// not a number throws NumberFormatException here.
			viewHolder.tv_1time.setText(new SimpleDateFormat("MM-dd HH:mm")
					.format(new Date(Long.parseLong(itemObj.getAddtime()) * 1000)));
			// Only mode 1 shows the distance, as the item's distance followed by "KM"; the other
			// modes hide f_layout3 and clear the text.
			if (dtType == 0) {
				viewHolder.f_layout3.setVisibility(View.GONE);
				viewHolder.tv_1address.setText("");
			} else if (dtType == 1) {
				viewHolder.f_layout3.setVisibility(View.VISIBLE);
				viewHolder.tv_1address.setText(itemObj.getDistance() + "KM");
			} else if (dtType == 2) {
				viewHolder.f_layout3.setVisibility(View.GONE);
				viewHolder.tv_1address.setText("");
			}
			// Style "3" shows the link block only when title, intro and thumb are all non-empty;
			// the type branch below may set its visibility again.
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
					ImageLoader.getInstance().displayImage(itemObj.getItem_thumb(), viewHolder.iv_layout_content, options);
					viewHolder.tv_layout_title.setText(itemObj.getItem_title());
					viewHolder.tv_layout_content
							.setText(itemObj.getItem_intro());
				} else {
					viewHolder.layout_content.setVisibility(View.GONE);
				}
			} else {
				viewHolder.layout_content.setVisibility(View.GONE);
				viewHolder.iv_layout_content.setVisibility(View.GONE);
			}
			// Type picks the body: "1" text, "2" text and grid, "3" text and a cover with
			// a play button, "4" grid only, "5" a cover with a play button. Any other value shows
			// each part only if its data is present.
			if ("1".equals(itemObj.getType())) {
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(itemObj.getContent());
				viewHolder.iv_content.setVisibility(View.GONE);
				viewHolder.iv_video_play.setVisibility(View.GONE);
				viewHolder.gv_content.setVisibility(View.GONE);
			} else if ("2".equals(itemObj.getType())) {
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(itemObj.getContent());
				viewHolder.iv_content.setVisibility(View.GONE);
				viewHolder.iv_video_play.setVisibility(View.GONE);
				viewHolder.gv_content.setVisibility(View.VISIBLE);
				updatPicsContent(viewHolder.gv_content, itemObj.getThumb());
			} else if ("3".equals(itemObj.getType())) {
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(itemObj.getContent());
				viewHolder.iv_content.setVisibility(View.VISIBLE);
				viewHolder.gv_content.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(itemObj.getDefault_pic(), viewHolder.iv_content, options);

				viewHolder.iv_video_play.setVisibility(View.VISIBLE);
				viewHolder.iv_video_play
						.setImageResource(R.drawable.btn_music_grid_play);
				viewHolder.iv_video_play.setTag(itemObj.getVideo());
				// The URL is read from the button's tag at click time, and the tag is reset on
				// every bind, so a recycled button plays the current item's video; without a login
				// goLoginOrRegister is called with 5 and 0.
				viewHolder.iv_video_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
				viewHolder.tv_content.setVisibility(View.GONE);
				viewHolder.iv_content.setVisibility(View.GONE);
				viewHolder.iv_video_play.setVisibility(View.GONE);
				viewHolder.gv_content.setVisibility(View.VISIBLE);
				updatPicsContent(viewHolder.gv_content, itemObj.getThumb());
			} else if ("5".equals(itemObj.getType())) {
				viewHolder.tv_content.setVisibility(View.GONE);
				viewHolder.iv_content.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemObj.getDefault_pic(), viewHolder.iv_content, options);

				viewHolder.iv_video_play.setVisibility(View.VISIBLE);
				viewHolder.iv_video_play
						.setImageResource(R.drawable.btn_music_grid_play);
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
						} else {
							goLoginOrRegister(v, 5, 0);
						}
					}
				});
				// Type "5" hides the picture grid last, after the cover and play button are set.
				viewHolder.gv_content.setVisibility(View.GONE);
			} else {
				// Any other type shows each part only when it has data: text when content is
				// non-empty, the grid when thumbs exist, and the cover with a play button when
				// default_pic is set.
				if (itemObj.getContent() == null
						|| itemObj.getContent().length() == 0) {
					viewHolder.tv_content.setVisibility(View.GONE);
				} else {
					viewHolder.tv_content.setVisibility(View.VISIBLE);
					viewHolder.tv_content.setText(itemObj.getContent());
				}
				if (itemObj.getThumb() == null
						|| itemObj.getThumb().size() == 0) {
					viewHolder.gv_content.setVisibility(View.GONE);
				} else {
					viewHolder.gv_content.setVisibility(View.VISIBLE);
					updatPicsContent(viewHolder.gv_content, itemObj.getThumb());
				}
				if (itemObj.getDefault_pic() == null
						|| itemObj.getDefault_pic().length() == 0) {
					viewHolder.iv_content.setVisibility(View.GONE);
					viewHolder.iv_video_play.setVisibility(View.GONE);
				} else {
					viewHolder.iv_content.setVisibility(View.VISIBLE);
					final ImageView iv_content = viewHolder.iv_content;
					final String defaultPic = itemObj.getDefault_pic();
					// The cover bitmap is set as the background rather than the image, and only if
					// the tag still holds this same String object when loading finishes.
					iv_content.setTag(defaultPic);
					ImageLoader.getInstance().loadImage(
							defaultPic, new ImageSize(200, 200),
							options, new SimpleImageLoadingListener() {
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
				}
				// The link block shows when title, intro and thumb are all non-empty, and is
				// hidden otherwise.
				if (itemObj.getItem_title() != null
						&& itemObj.getItem_title().length() > 0
						&& itemObj.getItem_intro() != null
						&& itemObj.getItem_intro().length() > 0
						&& itemObj.getItem_thumb() != null
						&& itemObj.getItem_thumb().length() > 0) {
					viewHolder.layout_content.setVisibility(View.VISIBLE);
					viewHolder.iv_layout_content.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(itemObj.getItem_thumb(), viewHolder.iv_layout_content, options);
					viewHolder.tv_layout_title.setText(itemObj.getItem_title());
					viewHolder.tv_layout_content
							.setText(itemObj.getItem_intro());
				} else {
					viewHolder.layout_content.setVisibility(View.GONE);
				}
			}

			// The works grid takes the screen width to the right of the avatar column: at 1080 px
			// with itemWidth 160 that is 1080 - 160 - 20 = 900 px.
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

			// The first row starts the timeline and shows marker 5; the last row ends it at marker
			// 4 and hides marker 5; others use the center style; a single-item list takes the
			// first-row case.
			if (position == 0) {
				viewHolder.timerlinemarker1
						.setStyle(TimerLineMarker.MarkerStyle.START_STYLE);
				viewHolder.timerlinemarker4
						.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
			} else if (position == list.size() - 1) {
				viewHolder.timerlinemarker1
						.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker4
						.setStyle(TimerLineMarker.MarkerStyle.END_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.timerlinemarker1
						.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker4
						.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
				viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
			}

			// Opens PersonInfoActivity for the item's username when logged in, otherwise
			// LoginAndRegisterActivity with intType 5 and fromTo 0.
			viewHolder.riv_head_pic.setOnClickListener(new View.OnClickListener() {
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
			// A tap anywhere else on the row opens DongtaiDetailActivity with the whole item
			// passed under the key "model".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(context, DongtaiDetailActivity.class);
					intent.putExtra("model", itemObj);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		public class ViewHolder {
			RoundImageView riv_head_pic;
			ImageView iv_flag;
			TextView tv_nickname, tv_daiyan, tv_shenjia, tv_1address,
					tv_content, tv_layout_title, tv_layout_content, tv_zan,
					tv_zannum, tv_pinglun, tv_pinglunnum, tv_1time;
			NoScrollGridView gv_zuopin, gv_content;
			LinearLayout layout_address, layout_time, layout_content,
					layout_zan, layout_pinglunnum;
			ImageView iv_content, iv_video_play, iv_layout_content;
			View zhanwei1, zhanwei2, zhanwei3, zhanwei4, zhanwei5;
			TimerLineMarker timerlinemarker1, timerlinemarker2,
					timerlinemarker3, timerlinemarker4, timerlinemarker5;
			FrameLayout f_layout1, f_layout2, f_layout3, f_layout4, f_layout5;
		}

		/**
		 * Lays the works out as one row of six fixed columns with 10 px gaps; with totalWidth 900
		 * and 3 works each item is (900 - 2 * 10) / 6 = 146 px square.
		 */
		public void updateZuoPin(NoScrollGridView gv_zuopin,
				ArrayList<String> zuoPinData, int totalWidth) {
			int size = zuoPinData.size();
			int itemWidth = (totalWidth - (size - 1) * 10) / 6;
			int itemHeight = itemWidth;
			int gridviewWidth = totalWidth;
			// The grid is only one item tall, so it shows a single row however many works are
			// given.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, itemHeight);
			params.topMargin = 10;
			params.bottomMargin = 10;
			gv_zuopin.setLayoutParams(params);
			gv_zuopin.setColumnWidth(itemWidth);
			gv_zuopin.setHorizontalSpacing(10);
			gv_zuopin.setStretchMode(GridView.NO_STRETCH);
			gv_zuopin.setNumColumns(6);
			ZuopinAdapter zupPinAdapter = new ZuopinAdapter(context, zuoPinData,
					itemWidth, itemHeight);
			gv_zuopin.setAdapter(zupPinAdapter);
		}

		/**
		 * Uses one column per picture for one or two pictures and three columns otherwise,
		 * including for an empty list.
		 */
		public void updatPicsContent(NoScrollGridView gv_content,
				ArrayList<HashMap<String, String>> cPicsData) {
			int numColumns = 0;
			if (cPicsData.size() > 0 && cPicsData.size() < 3) {
				numColumns = cPicsData.size();
			} else {
				numColumns = 3;
			}
			gv_content.setNumColumns(numColumns);
			ContentPicsAdapter cpicsAdapter = new ContentPicsAdapter(context,
					cPicsData);
			gv_content.setAdapter(cpicsAdapter);
		}
	}

	/**
	 * Shows each work URL as a fixed-size rounded image; non-positive sizes fall back to 300 by
	 * 250.
	 */
	class ZuopinAdapter extends BaseAdapter {
		public ArrayList<String> list;
		Context context;
		LayoutInflater layoutInflater;
		private int itemWidth = 300, itemHeight = 250;

		private DisplayImageOptions options;

		public ZuopinAdapter(Context _context, ArrayList<String> _list,
				int itemWidth, int itemHeight) {
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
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
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		@Override
		public int getCount() {
			return null == list ? 0 : list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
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
			// The description is always cleared, so no earlier text stays in a recycled cell.
			holder.tv_desc.setText("");
			// New RelativeLayout params are set each time, which expects the image's parent in
			// that layout to be a RelativeLayout.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					itemWidth, itemHeight);
			holder.iv_item_pic.setLayoutParams(params);
			holder.iv_item_pic.setType(0);
			// displayImage binds the load to the view, so a recycled cell drops its earlier load.
			ImageLoader.getInstance().displayImage(list.get(position), holder.iv_item_pic, options);
			return convertView;
		}

		class ViewHolder {
			RoundImageView iv_item_pic;
			TextView tv_desc;
		}
	}

	/**
	 * Shows each map's "thumb" URL as a picture and opens the full set of pictures at the tapped
	 * one.
	 */
	class ContentPicsAdapter extends BaseAdapter {
		public List<HashMap<String, String>> list;
		Context context;
		LayoutInflater layoutInflater;
		private int itemHeight = 300;

		private DisplayImageOptions options;

		public ContentPicsAdapter(Context _context,
				List<HashMap<String, String>> _list) {
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			// Row height is half the screen width for fewer than three pictures and a third for
			// three or more: 540 or 360 px at 1080 px.
			itemHeight = CustomApplication.app.displayMetrics.widthPixels
					/ ((list == null || list.size() < 3) ? 2 : 3);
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
			return null == list ? 0 : list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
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
			holder.tv_desc.setText("");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_item_pic
					.getLayoutParams();
			// Only the height is changed; the width comes from the layout and the grid columns.
			params.height = itemHeight;
			holder.iv_item_pic.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_item_pic, options);
			// The tag gives the click handler the position of this cell's picture even after the
			// view is recycled.
			holder.iv_item_pic.setTag(position);
			holder.iv_item_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					String s = list.get(index).get("thumb");
					Intent in = new Intent();
					in.setClass(context, ShowPicActivity.class);
					// Every thumb URL in the list is passed, with the tapped position as the start
					// index; because index is below the array length, the modulo returns it
					// unchanged.
					String[] pics = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						pics[i] = list.get(i).get("thumb");
					}
					in.putExtra("pics", pics);
					in.putExtra("index", index % pics.length);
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

	/**
	 * Starts true so the first resume with an empty list loads; onResume clears it and handler
	 * message 33 sets it again after 600 ms.
	 */
	boolean isrepeat = true;

}
