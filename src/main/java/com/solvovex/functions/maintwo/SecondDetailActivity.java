/*
 * Shows one item's detail screen and its actions. The item comes from the "model" intent extra,
 * and its details load once, on the first onResume, through ShowDetailTask. On success, updateUI
 * fills the header, the progress values and two tabs that share one NoScrollListView.
 * DetailPicAdapter shows picData in the first tab and HuibaoAdapter shows the repay rows in the
 * other; the field type records which tab is active, and transAnim slides the v_tag indicator
 * between the two halves of the screen. Collect, represent, buy and add_dao each run as a
 * TaskBackgroundListener handed to TaskRunBackground, which first checks login. A scheduled
 * executor started in onStart posts to handler, and myHandler hides the keyboard when the dialog
 * closes.
 */
package com.solvovex.functions.maintwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.pay.AppAlipayUtil;
import com.alipay.sdk.pay.AppAlipayUtil.OnPayListener;
import com.solvovex.CustomApplication;
import com.solvovex.ShowPicActivity;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DiscoverDetailItem;
import com.solvovex.http.model.DiscoverDetailList;
import com.solvovex.http.model.DiscoverItemObject;
import com.solvovex.http.model.OrderBaseObject;
import com.solvovex.http.model.OrderObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.UtilShareSDK;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.NoScrollListView;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.view.TimerLineMarker;
import com.solvovex.util.view.TimerLineMarker.MarkerStyle;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.vov.vitamio.demo.VideoViewBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import xrz.solvovex.R;

/**
 * The activity is its own click listener, so updateUI registers it on several views and onClick
 * picks the action by view id.
 */
public class SecondDetailActivity extends BaseBarTintActivity implements
		OnClickListener {

	private CustomTopBar id_topbar;
	private ScrollView sc_mainview;

	private View layout_detail_header;
	private TextView tv_nickname;
	private ImageView iv_video_cover;
	private ImageView iv_video_play;
	private RoundImageView riv_header;

	private TextView tv_desc_title;
	private TextView tv_descz_content;

	private TextView tv_chouji;
	private TextView tv_chouji_value;
	private TextView tv_chouji_point;
	private TextView tv_collect;
	private TextView tv_daiyan;
	private ProgressBar pb_chouji;

	private TextView tv_detail;
	private TextView tv_huibao;

	private View v_tag;

	private NoScrollListView lv_detail;

	/**
	 * Set in init from the intent extra. Every request task and the share link read its item id.
	 * If it is null, init finishes the activity.
	 */
	private DiscoverItemObject model = null;
	/**
	 * Holds the first entry of the detail response, kept after ShowDetailTask succeeds.
	 */
	private DiscoverDetailItem detailObj = null;
	/**
	 * Lets onResume start the detail request only once per instance, not on every return to this
	 * screen.
	 */
	boolean isFirstLoad = true;

	/**
	 * Created anew in each onStart and shut down in onDestroy. Shutting down a scheduled executor
	 * cancels its periodic task by default, so replacing it never leaves two refresh schedules
	 * running.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Created during construction, so it is bound to the main looper. It ignores the message
	 * content and exists so ScrollTask's ticks reach the list on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Refreshes only while the picture tab (type 0) is showing; ticks arriving while the
			// other tab is shown do nothing.
			if (type == 0) {
				if (lv_detail != null
						&& lv_detail.getAdapter() != null) {
					((BaseAdapter) lv_detail.getAdapter()).notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_detail);

		// These lists must exist before init, which gives picData to DetailPicAdapter. They are
		// never reassigned; updateUI clears and refills these same objects, and each adapter keeps
		// a reference to them.
		picData = new ArrayList<HashMap<String, String>>();
		list = new ArrayList<HashMap<String, String>>();
		init();
		// sc_mainview stays null when init finished the activity because the "model" extra was
		// missing. onCreate keeps running after finish(), so this guard is needed.
		if (sc_mainview!=null) {
			sc_mainview.smoothScrollTo(0, 20);
		}
		// Message 18 is sent by showDialog from its OK button and again from its dismiss listener.
		// It hides the soft keyboard only if the input method reports it is active, using the
		// scroll view's window token.
		myHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 18:
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					boolean isOpen = imm.isActive();
					if(isOpen){
						imm.hideSoftInputFromWindow(sc_mainview.getApplicationWindowToken(), 0);
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	/**
	 * onStart runs again each time the screen becomes visible, so the tint and the refresh
	 * schedule are set up here, not in onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			tintManager.setStatusBarTintResource(R.drawable.bg_header);// 通知栏所需颜色
			tintManager.setStatusBarAlpha(1f);
			// Stops the executor from a previous onStart before creating a new one.
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
			}
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// The first tick comes after 2 seconds and then one every 5 seconds: at 2, 7, 12
			// seconds and so on.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2,5, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstLoad) {
			isFirstLoad = false;
			// Runs on the first resume only, after onCreate has built the views that updateUI will
			// fill.
			TaskRunBackground.RunTaskWithMsg(context, new ShowDetailTask(),
					context.getResources().getString(R.string.message_loading));
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the status bar tint and stops the periodic refresh. Any exception is printed
		// rather than thrown.
		super.onDestroy();
		try {
			tintManager.setStatusBarTintResource(0);// 通知栏所需颜色
			tintManager.setStatusBarAlpha(0);
			scheduledExecutorService.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the model extra and, only if it is present, binds every view. A missing extra finishes
	 * the activity and leaves all view fields null.
	 */
	public void init() {
		model = (DiscoverItemObject) getIntent().getSerializableExtra("model");

		if (model == null) {
			finish();
		} else {
			id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
			id_topbar.setTopbarTitle("详情");
			id_topbar.setTopbarTitleTextColor(getResources().getColor(
					R.color.black));
			id_topbar.setTopbarBackgroundColor(getResources().getColor(
					R.color.white));
			id_topbar
					.setTopbarColor(getResources().getColor(R.color.white));
			id_topbar
					.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
			id_topbar.setLeftBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			id_topbar
			  	  .setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_fenxiang);
			 id_topbar.setRightBtnListener(new OnClickListener() {
				     @Override public void onClick(View v) {
				    	 // The share link is AppConstants.URL_huodong with the item id appended.
				    	 UtilShareSDK.showShare(context, "来自身价分享", "",AppConstants.URL_huodong+model.getItemid());
					 }
			     });
	         id_topbar.setTopbarRightListener(null);
			

			sc_mainview = (ScrollView) findViewById(R.id.sc_mainview);

			layout_detail_header = (View) findViewById(R.id.layout_detail_header);
			iv_video_cover = (ImageView) layout_detail_header
					.findViewById(R.id.iv_video_cover);
			iv_video_play = (ImageView) layout_detail_header
					.findViewById(R.id.iv_video_play);
			riv_header = (RoundImageView) layout_detail_header
					.findViewById(R.id.riv_header);
			tv_nickname = (TextView) layout_detail_header
					.findViewById(R.id.tv_nickname);

			tv_desc_title = (TextView) findViewById(R.id.tv_desc_title);

			tv_descz_content = (TextView) findViewById(R.id.tv_descz_content);

			tv_chouji = (TextView) findViewById(R.id.tv_chouji);
			tv_chouji_value = (TextView) findViewById(R.id.tv_chouji_value);
			tv_chouji_point = (TextView) findViewById(R.id.tv_chouji_point);

			tv_collect = (TextView) findViewById(R.id.tv_collect);
			tv_daiyan = (TextView) findViewById(R.id.tv_daiyan);

			pb_chouji = (ProgressBar) findViewById(R.id.pb_chouji);

			tv_detail = (TextView) findViewById(R.id.tv_detail);
			tv_huibao = (TextView) findViewById(R.id.tv_huibao);
			v_tag = (View) findViewById(R.id.v_tag);
			// transAnim unboxes this tag as the previous tab position, so it must hold an Integer
			// before the first call. A null tag would throw NullPointerException on unboxing.
			v_tag.setTag(Integer.valueOf(0));

			lv_detail = (NoScrollListView) findViewById(R.id.lv_detail);
			lv_detail.setFocusable(false);
			// The adapter starts over the empty picData, so the list shows no rows until updateUI
			// fills it.
			picAdapter = new DetailPicAdapter(context, picData);
			lv_detail.setAdapter(picAdapter);
			lv_detail.setDividerHeight(0);

		}
	}

	/**
	 * Collect, represent and video playback need a logged-in user; otherwise goLoginOrRegister is
	 * called. Opening the cover picture needs no login.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_collect:
			if (CustomApplication.app.isLogin) {
				TaskRunBackground.RunTaskWithMsg(context, new CollectTask(),
						context.getResources().getString(R.string.message_loading));
			} else {
				goLoginOrRegister(v, 5, 0);
			}
			break;
		case R.id.tv_daiyan:
			if (CustomApplication.app.isLogin) {
				TaskRunBackground.RunTaskWithMsg(context, new ToRepresentTask(model),
						context.getResources().getString(R.string.message_loading));
			} else {
				goLoginOrRegister(v, 5, 0);
			}
			break;
		// Each tab switch builds a fresh adapter over the same shared list. Pictures get no
		// divider and the repay rows get a 1dp divider.
		case R.id.tv_detail:
			type = 0;
			transAnim(0);
			tv_detail.setTextColor(getResources().getColor(R.color.color_purple));
			tv_huibao.setTextColor(getResources().getColor(R.color.grey));
			picAdapter = new DetailPicAdapter(context, picData);
			lv_detail.setAdapter(picAdapter);
			lv_detail.setDividerHeight(0);
			((BaseAdapter) lv_detail.getAdapter()).notifyDataSetChanged();
			if (sc_mainview!=null) {
				sc_mainview.smoothScrollTo(0, 20);
			}
			break;
		case R.id.tv_huibao:
			type = 1;
			transAnim(1);
			tv_detail.setTextColor(getResources().getColor(R.color.grey));
			tv_huibao.setTextColor(getResources().getColor(R.color.color_purple));
			
			huibaoAdapter = new HuibaoAdapter(context, list);
			lv_detail.setAdapter(huibaoAdapter);
			lv_detail.setDividerHeight(DisplayUtil.dip2px(context, 1));
			((BaseAdapter) lv_detail.getAdapter()).notifyDataSetChanged();
			if (sc_mainview!=null) {
				sc_mainview.smoothScrollTo(0, 20);
			}
			break;
		// The tag holds the video URL and is set only when updateUI finds a non-empty video.
		// Before that the tag is null and the click is ignored.
		case R.id.iv_video_play:
			if (v.getTag() != null) {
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
			break;
		// The tag holds the thumb URL, so ShowPicActivity receives a one-element array, index 0
		// and type "net".
		case R.id.iv_video_cover:
			if (v.getTag() != null) {
				String picUrl = v.getTag().toString();
				Intent in = new Intent();
				in.setClass(context, ShowPicActivity.class);
				in.putExtra("pics", new String[]{picUrl});
				in.putExtra("index", 0);
				in.putExtra("type", "net");
				startActivity(in);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the username, item id and collectType. It runs only after a login check, because
	 * loginObj is read here. On success it shows the server's message whatever the status; a null
	 * result shows a fixed failure text. OnTaskFail does nothing.
	 */
	public class CollectTask implements TaskBackgroundListener {

		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.collect(CustomApplication.app.loginObj.getUsername(),
					model.getItemid(), collectType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else if (dataObj != null) {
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
	
	/**
	 * Same flow as CollectTask, but it sends the item passed to the constructor (onClick passes
	 * model) to torepresent.
	 */
	public class ToRepresentTask implements TaskBackgroundListener {

		BaseDataObject dataObj = null;
		DiscoverItemObject item = null;

		public ToRepresentTask(DiscoverItemObject item){
			this.item = item;
		}
		
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.torepresent(CustomApplication.app.loginObj.getUsername(), item.getItemid());
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else if (dataObj != null) {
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

	/**
	 * dataMap is one repay row from HuibaoAdapter, and its "repayid" goes into the buy request. On
	 * status 1 the result must be an OrderObject whose data has at least one entry; the order id,
	 * money and callback from that entry, plus the row's repaytitle and repaycontent, go to
	 * AppAlipayUtil.pay. The pay listener is empty, so the payment result gets no handling here.
	 */
	public class DoBuyTask implements TaskBackgroundListener {

		BaseDataObject dataObj = null;
		HashMap<String, String> dataMap = null;

		public DoBuyTask(HashMap<String, String> dataMap) {
			this.dataMap = dataMap;
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.buy(model.getItemid(), dataMap.get("repayid"),
					CustomApplication.app.loginObj.getUsername());
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
				// 订单返回
				OrderObject orderObj = (OrderObject) dataObj;
				OrderBaseObject obj = (OrderBaseObject) orderObj.getData().get(0);
				// 转向支付
				AppAlipayUtil alipayUtil = new AppAlipayUtil(context);
				alipayUtil.setOnPayListener(new OnPayListener() {
					@Override
					public void onpay(boolean isSuccess) {
					}
				});
				alipayUtil.pay(obj.getOrderid(), dataMap.get("repaytitle"), 
						dataMap.get("repaycontent"), obj.getMoney(), obj.getCall_back());
			} else if (dataObj != null) {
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
	
	
	/**
	 * Created from the dialog's OK button with the chosen repayid and the trimmed-non-empty text
	 * the user typed. It sends daoType plus two empty strings to add_dao and reports the result
	 * like the other tasks.
	 */
	public class AddDaoTask implements TaskBackgroundListener {

		String repayid = "";
		String content = "";
		BaseDataObject dataObj = null;


		public AddDaoTask(String repayid, String content) {
			this.repayid = repayid;
			this.content = content;
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.add_dao(model.getItemid(), repayid,
					CustomApplication.app.loginObj.getUsername(), daoType, content,"", "");
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else if (dataObj != null) {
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

	/**
	 * Loads the detail for model's item id. On status 1 it casts the result to DiscoverDetailList
	 * and passes its first entry to updateUI. On any other status, or a null result, it shows a
	 * message and finishes, so the screen never stays open without data.
	 */
	public class ShowDetailTask implements TaskBackgroundListener {

		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.showDetail(model.getItemid());
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				detailObj = (DiscoverDetailItem) ((DiscoverDetailList) dataObj).getData().get(0);
				updateUI(detailObj);
			} else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
				finish();
			} else {
				UtilsToast.showToastShort(context, "请求失败");
				finish();
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}

	}

	private HuibaoAdapter huibaoAdapter;
	private DetailPicAdapter picAdapter;
	/**
	 * Picture rows, each read by its "thumb" key in DetailPicAdapter.
	 */
	private ArrayList<HashMap<String, String>> picData;
	/**
	 * Repay rows, read by HuibaoAdapter with keys such as MAmount, total_order, remain,
	 * repaytitle, repaycontent, repayDays, repayid and thumb to thumb2.
	 */
	private List<HashMap<String, String>> list;

	/**
	 * Runs once the detail request succeeds. It fills the header and texts, sets up exactly one
	 * clickable media view, loads two images, refills both tab lists and resets the screen to the
	 * picture tab.
	 */
	public void updateUI(DiscoverDetailItem obj) {
		// 标题
		id_topbar.setTopbarTitle(obj.getTitle());
		// 昵称
		tv_nickname.setText(obj.getNickname());

	
		
		// Without a video the play button is hidden and the cover opens the picture viewer. With a
		// video only the play button reacts, so there is never more than one click target on the
		// media area.
		if (obj.getVideo()==null||obj.getVideo().length()==0) {
			iv_video_play.setVisibility(View.GONE);
			iv_video_play.setOnClickListener(null);
			iv_video_cover.setTag(obj.getThumb());
			iv_video_cover.setOnClickListener(this);
		}else {
			iv_video_play.setVisibility(View.VISIBLE);
			iv_video_play.setTag(obj.getVideo());
			iv_video_play.setOnClickListener(this);
			iv_video_cover.setOnClickListener(null);
		}

		// 描述标题
		tv_desc_title.setText(obj.getTitle());

		// 描述文案
		tv_descz_content.setText(obj.getProjectAdWord());

		// 筹集金额
		tv_chouji.setText("累计筹集：");
		tv_chouji_value.setText(obj.getTotal_money());
		tv_chouji_point.setText(obj.getPercent());
		// The percent string is read as a fraction: "0.35" becomes 35. A null or non-numeric value
		// throws from parseFloat.
		pb_chouji.setProgress((int) (Float.parseFloat(obj.getPercent())*100));

		// 代言与收藏
		tv_daiyan.setText(obj.getRepresent_num() + "已代言");

		// Listeners are registered only here, so the collect, represent and tab views do nothing
		// until the details have loaded.
		tv_collect.setOnClickListener(this);
		tv_daiyan.setOnClickListener(this);
		tv_detail.setOnClickListener(this);
		tv_huibao.setOnClickListener(this);

		// 加载头像
		RelativeLayout.LayoutParams params = (LayoutParams) riv_header
				.getLayoutParams();
		// Forces the avatar to a 110dp square in pixels for this display.
		params.height = DisplayUtil.dip2px(context, 110);
		params.width = DisplayUtil.dip2px(context, 110);
		riv_header.setLayoutParams(params);

		// These options are shared by the avatar and cover loads. loadImage hands the bitmap to
		// the callback, which sets it on the view itself; the load is not bound to the view.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.img_loaderror)
				.showImageOnFail(R.drawable.img_loaderror).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageSize imageSize = new ImageSize(300, 300);
		ImageLoader.getInstance().loadImage(obj.getAvatar(), imageSize,
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						riv_header.setImageBitmap(loadedImage);
					}
				});
		
		// 显示视频封面
		ImageSize imageSize2 = new ImageSize(500, 500);
		ImageLoader.getInstance().loadImage(obj.getThumb(), imageSize2,
				options,new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						iv_video_cover.setImageBitmap(loadedImage);
					}
				});

		// Clearing before addAll keeps repeated calls from duplicating rows. The adapters already
		// hold these same list objects.
		picData.clear();
		list.clear();
		picData.addAll(obj.getContent());
		list.addAll(obj.getRepay());
		
		// Resets to the picture tab exactly as the tv_detail click does, so a reload always lands
		// on the first tab.
		type = 0;
		transAnim(0);
		tv_detail.setTextColor(getResources().getColor(R.color.color_purple));
		tv_huibao.setTextColor(getResources().getColor(R.color.grey));
		picAdapter = new DetailPicAdapter(context, picData);
		lv_detail.setAdapter(picAdapter);
		lv_detail.setDividerHeight(0);
		((BaseAdapter) lv_detail.getAdapter()).notifyDataSetChanged();
		if (sc_mainview!=null) {
			sc_mainview.smoothScrollTo(0, 20);
		}
		
		lv_detail.setSelection(0);
	}

	/**
	 * Moves v_tag, which is half the screen wide, from the tab stored in its tag to position. For
	 * a width of 1080 going from 0 to 1, toPosition is 540 and translationX ends at 540. Going
	 * back, toPosition is -540 and translationX ends at 0. Tapping the current tab gives a delta
	 * of 0 and no movement.
	 */
	public void transAnim(int position) {

		LayoutParams params = (LayoutParams) v_tag.getLayoutParams();
		params.width = CustomApplication.app.displayMetrics.widthPixels / 2;
		v_tag.setLayoutParams(params);
		v_tag.setPadding(30, 5, 30, 5);
		int lastPosition = (Integer) v_tag.getTag();
		int i1 = CustomApplication.app.displayMetrics.widthPixels / 2 * lastPosition;
		// The new position is stored before the animation starts, so onAnimationEnd reads the
		// target tab.
		v_tag.setTag(position);
		int toPosition = (position - lastPosition)
				* CustomApplication.app.displayMetrics.widthPixels / 2;
		TranslateAnimation animationTranslate = new TranslateAnimation(0,
				toPosition, 0, 0);
		animationTranslate.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A TranslateAnimation only moves the drawing and snaps back when it ends, so the
				// animation is cleared and translationX is set to keep the indicator at its
				// target.
				v_tag.clearAnimation();
				int position = (Integer) v_tag.getTag();
				v_tag.setTranslationX(CustomApplication.app.displayMetrics.widthPixels
						* position / 2);
			}
		});
		animationTranslate.setInterpolator(new AccelerateInterpolator());
		animationTranslate.setDuration(300);
		v_tag.startAnimation(animationTranslate);

	}

	/**
	 * Fills picture rows by loading each map's "thumb" URL into a ScaleImageView. A recycled row
	 * reuses its holder.
	 */
	class DetailPicAdapter extends BaseAdapter {

		Context context;
		public ArrayList<HashMap<String, String>> list;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;

		public DetailPicAdapter(Context _context,
				ArrayList<HashMap<String, String>> _list) {
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			// resetViewBeforeLoading blanks a recycled image before the new load. RGB_565 uses two
			// bytes per pixel instead of four.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_loaderror)
					.showImageOnFail(R.drawable.img_loaderror)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView==null) {
            	holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_second_detail_pic1, null);
				holder.iv_pic = (ScaleImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// displayImage binds the load to the view, so a recycled row drops its earlier load.
			ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_pic, options);
				
			return convertView;
		}

		
		class ViewHolder {
			ScaleImageView iv_pic;
		}
	}
	
	/**
	 * Fills the repay rows. Each row has a timeline marker, texts, a buy button, a request button
	 * and three pictures. getView rebinds every listener on each call, so recycled rows act on
	 * their current position.
	 */
	class HuibaoAdapter extends BaseAdapter {

		public Context context;
		public LayoutInflater layoutInflater;
		public List<HashMap<String, String>> list;
		private DisplayImageOptions options;

		public class ViewHolder {
			TimerLineMarker timerlinemarker;
			TextView tv_zhichi_num;
			TextView tv_person_num;
			TextView tv_title;
			TextView tv_content;
			TextView tv_time;
			ImageView iv_pic1;
			ImageView iv_pic2;
			ImageView iv_pic3;
			ImageView[] iv_pics;
			LinearLayout layout_pics;
			TextView tv_btn_zhichi;
			TextView tv_btn_want;
		}

		public HuibaoAdapter(Context _context,
				List<HashMap<String, String>> _list) {
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			list = _list;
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
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_detail_huibao,
						null);
				// The marker is built in code only when a row is first inflated and inserted as
				// the first child. That requires the inflated row root to be a ViewGroup.
				holder.timerlinemarker = new TimerLineMarker(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						40, LayoutParams.MATCH_PARENT);
				holder.timerlinemarker.setLayoutParams(params);
				holder.timerlinemarker.setPadding(5, 0, 5, 0);
				holder.timerlinemarker.setBeginLine(context.getResources()
						.getDrawable(R.drawable.beginLine));
				holder.timerlinemarker.setEndLine(context.getResources()
						.getDrawable(R.drawable.endLine));
				holder.timerlinemarker.setMarker(R.drawable.circle_purple);
				((ViewGroup) convertView).addView(holder.timerlinemarker, 0);

				holder.tv_zhichi_num = (TextView) convertView
						.findViewById(R.id.tv_zhichi_num);
				holder.tv_person_num = (TextView) convertView
						.findViewById(R.id.tv_person_num);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.iv_pics = new ImageView[3];
				holder.iv_pic1 = (ImageView) convertView
						.findViewById(R.id.iv_pic1);
				holder.iv_pic2 = (ImageView) convertView
						.findViewById(R.id.iv_pic2);
				holder.iv_pic3 = (ImageView) convertView
						.findViewById(R.id.iv_pic3);
				holder.iv_pics[0] = holder.iv_pic1;
				holder.iv_pics[1] = holder.iv_pic2;
				holder.iv_pics[2] = holder.iv_pic3;
				holder.layout_pics = (LinearLayout) convertView
						.findViewById(R.id.layout_pics);

				holder.tv_btn_zhichi = (TextView) convertView
						.findViewById(R.id.tv_btn_zhichi);
				holder.tv_btn_want = (TextView) convertView
						.findViewById(R.id.tv_btn_want);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_zhichi_num.setText("支持 ¥" + list.get(position).get("MAmount"));
			holder.tv_person_num.setText(list.get(position).get("total_order")+ "人参与"+"/"+ "剩余"
					+ list.get(position).get("remain") + "名额");
			holder.tv_title.setText(list.get(position).get("repaytitle"));
			holder.tv_content.setText(list.get(position).get("repaycontent"));
			holder.tv_time.setText("回报时间：" + list.get(position).get("repayDays") + "天");

			holder.tv_btn_zhichi.setText("支持 ¥" + list.get(position).get("MAmount"));
			// The position is kept in the tag and read back on click to pick the row handed to
			// DoBuyTask.
			holder.tv_btn_zhichi.setTag(position);
			holder.tv_btn_zhichi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CustomApplication.app.isLogin) {
						int index = (Integer) v.getTag();
						TaskRunBackground.RunTaskWithMsg((Activity)context, new DoBuyTask(list.get(index)),
								context.getResources().getString(R.string.message_loading));
					} else {
						goLoginOrRegister(v, 5, 0);
					}
				}
			});

			holder.tv_btn_want.setTag(position);
			holder.tv_btn_want.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CustomApplication.app.isLogin) {
						int index = (Integer) v.getTag();
						// Opens the input dialog for this row, passing its repayid, a fixed title,
						// its repaytitle as the message and its thumb as the picture.
						showDialog(list.get(index).get("repayid"),
								"我要…", list.get(index).get("repaytitle"),
								list.get(index).get("thumb"));
					} else {
						goLoginOrRegister(v, 5, 0);
					}
				}
			});

			// Holds the row's three picture URLs in a fixed order. Clicking any of them opens all
			// three in ShowPicActivity at that picture's index; with three entries, i % 3 is just
			// i.
			final ArrayList<String> huibaoPicData = new ArrayList<String>();
			huibaoPicData.add(list.get(position).get("thumb"));
			huibaoPicData.add(list.get(position).get("thumb1"));
			huibaoPicData.add(list.get(position).get("thumb2"));

			for (int i = 0; i < holder.iv_pics.length; i++) {
				holder.iv_pics[i].setTag(i);
				holder.iv_pics[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int i = (Integer) v.getTag();
						String[] pics = huibaoPicData
								.toArray(new String[huibaoPicData.size()]);
						Intent in = new Intent();
						in.setClass(context, ShowPicActivity.class);
						in.putExtra("pics", pics);
						in.putExtra("index", i % pics.length);
						in.putExtra("type", "net");
						startActivity(in);
					}
				});

				final ImageView iv = holder.iv_pics[i];
				ImageLoader.getInstance().displayImage(huibaoPicData.get(i), iv, options);
			}

			// The first row gets the start style and the last row the end style. With a single
			// row, position 0 matches first and gets START_STYLE.
			if (position==0) {
				holder.timerlinemarker.setStyle(MarkerStyle.START_STYLE);
			}else if (position == list.size()-1) {
				holder.timerlinemarker.setStyle(MarkerStyle.END_STYLE);
			}else {
				holder.timerlinemarker.setStyle(MarkerStyle.CENTER_STYLE);
			}
			
			if (position == 0) {
				holder.timerlinemarker.setMarker(R.drawable.circle_purple);
			}else {
				holder.timerlinemarker.setMarker(R.drawable.circle_purple);
			}
			
			return convertView;
		}

		/**
		 * Lays the pictures out as one horizontal row: one column per picture, each a third of the
		 * screen wide with 10px spacing. For a width of 1080 and 3 pictures, itemWidth is 360,
		 * itemHeight is 300 and the grid is 370*3-10 = 1100px wide.
		 */
		public void updateTuijianData(GridView grid_pics,
				ArrayList<HashMap<String, String>> huibaoPicData) {
			int size = huibaoPicData.size();
			int itemWidth = CustomApplication.app.displayMetrics.widthPixels / 3;
			int itemHeight = itemWidth / 6 * 5;
			int gridviewWidth = (itemWidth + 10) * size - 10;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, LayoutParams.MATCH_PARENT);
			params.topMargin = 10;
			params.bottomMargin = 10;
			params.leftMargin = 10;
			params.rightMargin = 10;
			grid_pics.setLayoutParams(params);
			grid_pics.setColumnWidth(itemWidth);// 设置列表项宽
			grid_pics.setHorizontalSpacing(10);// 设置列表项水平间距
			grid_pics.setStretchMode(GridView.NO_STRETCH);
			grid_pics.setNumColumns(size);// 设置列数量=列表集合数
			HuibaoDetailPicAdapter adapter = new HuibaoDetailPicAdapter(context,
					huibaoPicData, itemWidth, itemHeight);
			grid_pics.setAdapter(adapter);
		}

	}

	/**
	 * Grid cells built in code, each an ImageView center-cropped to a fixed size. The defaults of
	 * 300 by 250 apply when the constructor receives 0 or a negative size.
	 */
	class HuibaoDetailPicAdapter extends BaseAdapter {

		Context context;
		public List<HashMap<String, String>> list;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;
		private int itemWidth = 300;
		private int itemHeight = 250;

		public class ViewHolder {
			LinearLayout layout_pic;
			ImageView iv_pic;
		}

		public HuibaoDetailPicAdapter(Context _context,
				List<HashMap<String, String>> _list, int itemWidth,
				int itemHeight) {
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
					.cacheInMemory(true).cacheOnDisk(true)
					.resetViewBeforeLoading(true).showImageOnFail(0)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				holder.layout_pic = new LinearLayout(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				holder.layout_pic.setLayoutParams(params);

				holder.iv_pic = new ImageView(context);
				holder.iv_pic.setAdjustViewBounds(true);
				holder.iv_pic.setScaleType(ScaleType.CENTER_CROP);// 设置图片居中，并按比例放大至充满控件
				holder.layout_pic.addView(holder.iv_pic);
				convertView = holder.layout_pic;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Applied on every bind, not only at creation, so recycled cells also get this
			// adapter's item size.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			holder.iv_pic.setLayoutParams(params);

			String picUrl = "";
			if (list.get(position).containsKey("thumb")) {
				picUrl = list.get(position).get("thumb");
			}
			ImageLoader.getInstance().displayImage(picUrl, holder.iv_pic, options);

			return convertView;
		}

	}

		
	/**
	 * Assigned in onCreate; showDialog sends it message 18.
	 */
	public Handler myHandler;

	
	
	/**
	 * Builds a dialog with the row's picture and title and a text field. OK accepts only text that
	 * is non-empty after trimming; it hides the keyboard, closes the dialog and runs AddDaoTask
	 * with repayid and the untrimmed text. Empty input shows a toast and keeps the dialog open.
	 */
	public void showDialog(final String repayid,String text_title, String text_message, String text_url){

		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_second_detail1,null);
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
		
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		final EditText et_say = (EditText)view.findViewById(R.id.et_say);
		final ImageView iv_detail_flag = (ImageView)view.findViewById(R.id.iv_detail_flag);
		final TextView tv_detail_title = (TextView)view.findViewById(R.id.tv_detail_title);
		Button ok = (Button)view.findViewById(R.id.commit_btn);
		
		title.setText(text_title);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		 	.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheInMemory(true).cacheOnDisc(true).build();
		ImageSize imageSize = new ImageSize(300,300);
		ImageLoader.getInstance().loadImage(text_url, imageSize, options, new SimpleImageLoadingListener(){
			  @Override
			  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				  	super.onLoadingComplete(imageUri, view, loadedImage);
				  	iv_detail_flag.setImageBitmap(loadedImage);
			   }
		});
		tv_detail_title.setText(text_message);
		ok.setText("确定");
		ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String text_want = et_say.getText().toString();
				if (text_want.trim().length()>0) {
					Message msg = new Message();
					msg.what = 18;
					myHandler.sendMessage(msg);
					mModifyDialog.dismiss();
					TaskRunBackground.RunTaskWithMsg(context, new AddDaoTask(repayid,text_want),
							context.getResources().getString(R.string.message_loading));
				}else {
					UtilsToast.showToastShort(context, "内容不能为空");
				}
			}
		});
		// The content view is set after show() on purpose. AlertDialog adds FLAG_ALT_FOCUSABLE_IM
		// when it has no text-input view of its own, and clearing that flag lets et_say bring up
		// the keyboard.
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		mModifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The dismiss listener hides the keyboard however the dialog closes, including cancel by
		// back or an outside touch.
		mModifyDialog.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				Message msg = new Message();
				msg.what = 18;
				myHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 0 is the picture tab and 1 the repay tab. It is set by onClick and updateUI and read by
	 * handler.
	 */
	int type = 0;
	/**
	 * Sent unchanged by CollectTask and AddDaoTask as their type arguments.
	 */
	String collectType = "2";
	String daoType = "3";
	
	/**
	 * Runs on the executor thread and only posts an empty message, so the adapter refresh happens
	 * on the main thread through handler.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (lv_detail) {
				handler.obtainMessage().sendToTarget();
			}
		}
	}

}
