/*
 * Shows one user's profile page, identified by the "username" intent extra. GetUserInfoTask fills
 * the header (avatar, worth, counts, gender, verification, signature) each time the activity
 * resumes. Below the header, one HeaderGridView switches between a one-column feed of posts and a
 * two-column grid of collections. Paging uses the shared fields type, option, page, pagesize and
 * IsEnd, and GetUserInfoMoreTask appends each page to the list of the active tab. When the profile
 * owner taps the avatar, the flow runs through the camera or the gallery, then the system crop
 * activity, and ends with UpdateUploadTask, which uploads the picture and reloads the header.
 */
package com.solvovex.functions.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.ShowPicActivity;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.mainfirst.PublishActivity;
import com.solvovex.functions.mainthree.DongtaiDetailActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DaodaoItemMyChildListObject;
import com.solvovex.http.model.DaodaoItemMyListObject;
import com.solvovex.http.model.DaodaoItemObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.http.model.ZuopinItemMyChildListObject;
import com.solvovex.http.model.ZuopinItemMyListObject;
import com.solvovex.http.model.ZuopinItemObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.AppFinal;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.ImageHelper;
import com.solvovex.util.ImageLocaltLoader;
import com.solvovex.util.ImageLocaltLoader.ImageCallback;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.UtilShareSDK;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.HeaderGridView;
import com.solvovex.util.view.HeaderGridView.OnScrollListener;
import com.solvovex.util.view.NoScrollGridView;
import com.solvovex.util.view.PullToRefreshView;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.view.TimerLineMarker;
import com.solvovex.util.view.TimerLineMarker.MarkerStyle;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.rong.imkit.RongIM;
import io.vov.vitamio.demo.VideoViewBuffer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

/**
 * One instance handles every header and tab click through the view-id switch in onClick, and also
 * receives the grid's scroll callback.
 */
public class PersonInfoActivity extends BaseBarTintActivity implements OnClickListener,OnScrollListener{
	/**
	 * The grid serves both tabs: its adapter, column count and spacing are replaced on every tab
	 * or filter switch. The inflated header is added to it so the profile block scrolls with the
	 * rows.
	 */
	HeaderGridView gv_zuopin;


	private LinearLayout layout_collect;
	private LinearLayout layout_liwu;
	
	private RoundImageView riv_head_pic;
	private ImageView iv_head_pic;
	private TextView tv_shenjia;
	private TextView tv_nickname;
	private TextView tv_guanzhu;
	private TextView tv_fensi;
	private LinearLayout layout_guanzhu;
	private TextView tv_btn_guanzhu;
	private LinearLayout v_fensi;
	private LinearLayout v_guanzhu;
	private TextView tv_center;

	private TextView tv_dianzannum;
	private TextView tv_songlinum;
	private ImageView iv_gander_flag;
	private TextView tv_liwushoudao;
	private TextView tv_liwu_songchu;
	private TextView tv_renzheng_flag;
	private TextView tv_info_more;
	private LinearLayout layout_dongtai;
	private LinearLayout layout_zuopin;
	private LinearLayout layout_tag;
	private LinearLayout layout_gift_send;
	private LinearLayout layout_liwu_receive;
	private TextView tv_dongtai;
	private TextView tv_zuopin;
	private ImageView iv_dongtai;
	private ImageView iv_zuopin;

	TextView tv_gochatting;
	
	/**
	 * Recreated on every switch to the feed tab or change of feed filter. The header-refresh
	 * listener reads it whenever type is "1", and performClick in onCreate makes sure it exists
	 * before any refresh.
	 */
	private DongtaiBaseAdapter adapter = null;
	/**
	 * Created only when the collection tab is clicked, which is also the only place type becomes
	 * "2". So it is non-null whenever the refresh code reaches the type "2" branch.
	 */
	private ZuopinShowAdapter zuopinAdapter = null;
	/**
	 * The same list object is handed to every new DongtaiBaseAdapter. Clearing or appending here
	 * changes what the adapter shows once notifyDataSetChanged is called.
	 */
	private ArrayList<DaodaoItemObject> dtlist;
	/**
	 * Backing list for the collection tab. When a page has loaded, its last element is a null
	 * sentinel, which ZuopinShowAdapter draws as the "add collection" cell.
	 */
	private ArrayList<ZuopinItemObject> zplist;
	/**
	 * Profile to show, taken from the intent in init. Every request, the share link and the owner
	 * checks use it.
	 */
	private String username = "";
	/**
	 * One-based page number sent with the next list request. It advances only when a full page
	 * comes back, and it resets to 1 on every tab switch, filter change or pull-down refresh.
	 */
	private int page = 1;
	/**
	 * A response with fewer than this many items counts as the last page. Example: 10 items
	 * advance page from 1 to 2; 4 items set IsEnd and leave page unchanged.
	 */
	private int pagesize = 10;
	/**
	 * "1" selects the feed tab and "2" the collection tab. GetUserInfoMoreTask sends it and also
	 * uses it to choose which response type to cast to.
	 */
	private String type = "1";
	private String option = "1";
	/**
	 * Set when a short page arrives. While it is true, pulling up from the bottom shows a "no more
	 * data" toast instead of sending another request.
	 */
	private boolean IsEnd = false;
	private View headerView;

	private CustomTopBar id_topbar;
	/**
	 * First row of the user-info response, keyed by field name such as "avatar", "nickname" or
	 * "userid". It stays null until GetUserInfoTask succeeds; the chat button and updateUI check
	 * for that.
	 */
	private HashMap<String, String> infoData;
	
	/**
	 * Request code matched in onActivityResult next to codes 1, 2 and 3, which the camera, gallery
	 * and crop launches use.
	 */
	private static final int REQUEST_IMAGE = 33;
	/**
	 * File name chosen in startPhotoZoom from the current time in milliseconds. The crop result
	 * branch uses it again to build the path of the cropped image.
	 */
	String imgName;
	/**
	 * Absolute path the camera is told to write to. onSaveInstanceState keeps it, so it survives
	 * this activity being recreated while the camera app is in front.
	 */
	private String camera_fileName;
	/**
	 * 裁剪输出的临时文件
	 */
	Uri uritempFile;
	PullToRefreshView pullToRefreshView_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The two lists are created before init, because the refresh listeners and tab handlers
		// set up or fired from there use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		dtlist = new ArrayList<DaodaoItemObject>();
		zplist = new ArrayList<ZuopinItemObject>();
		init();
		// init calls finish when no username was passed. Returning here keeps the feed tab from
		// being clicked and starting a request for an empty user.
		if (isFinishing()) {
			return;
		}
		
		// A programmatic click on the feed tab runs the same code as a user tap: it builds the
		// feed adapter, sets type "1" and loads the first page. That makes the feed the default
		// tab.
		layout_dongtai.performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the header every time the activity comes to the front, for example after
		// returning from another screen, so counts and avatar are current. The list tabs are not
		// reloaded here.
		TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoTask(),
				context.getResources().getString(R.string.message_loading));

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paints the status bar with the header background at full opacity, using the tint manager
		// inherited from the base activity.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);

	     // 设置状态栏透明的透明度
		tintManager.setStatusBarAlpha(1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the tint set in onStart by clearing the resource and making the bar fully
		// transparent.
		tintManager.setStatusBarTintResource(0);
     // 设置状态栏透明的透明度
		tintManager.setStatusBarAlpha(0);
	}
	/**
	 * 初始化页面数据
	 */
	public void init() {
		
		// A missing or empty extra ends the activity at once. Nothing below runs, and onCreate
		// sees isFinishing and stops too.
		username = getIntent().getStringExtra("username");
		if (username == null || username.length() == 0) {
			finish();
			return;
		}
		id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
		// The top bar starts with no title and fully transparent, so the header's own background
		// shows behind the back and menu buttons.
		id_topbar.setTopbarTitle("");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white1));
		id_topbar.setTopbarAlpha(0);

		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_menu);
		id_topbar.setRightBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Shares a link made from the user-info URL constant with the profile's username
				// appended.
				UtilShareSDK.showShare(context, "来自身价分享", "", AppConstants.URL_userinfourl + username);
				
			}
		});
		
		pullToRefreshView_info = (PullToRefreshView)findViewById(R.id.pullToRefreshView_info);
		gv_zuopin = (HeaderGridView)findViewById(R.id.gv_zuopin);
		tv_gochatting = (TextView)findViewById(R.id.tv_gochatting);
		
		// Inflated without a parent and then added as a grid header, so it scrolls with the feed
		// or collection rows instead of staying fixed.
		headerView = LayoutInflater.from(context).inflate(R.layout.layout_info_header, null);
		gv_zuopin.addHeaderView(headerView);
		
		// Ends the pull animation at once, resets paging, and empties only the list of the active
		// tab in place. It then requests page 1. The adapter field gets the same list object back,
		// so the adapter keeps showing dtlist or zplist.
		pullToRefreshView_info.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pullToRefreshView_info.onHeaderRefreshComplete();
				page = 1;
				IsEnd = false;
				if ("1".equals(type)) {
					dtlist.clear();
					adapter.list = dtlist;
					adapter.notifyDataSetChanged();
				}else if ("2".equals(type)) {
					zplist.clear();
					zuopinAdapter.list = zplist;
					zuopinAdapter.notifyDataSetChanged();
				}
				TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoMoreTask(),
						context.getResources().getString(R.string.message_loading));
			}
		});
		// Pulling up loads the next page, using the page value that the previous successful
		// response advanced, unless IsEnd shows the last page has already arrived.
		pullToRefreshView_info.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView_info.onFooterRefreshComplete();
				
				if (IsEnd) {
					UtilsToast.showToastShort(context, "暂无更多数据");
				}else{
					TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoMoreTask(),
							context.getResources().getString(R.string.message_loading));
				}
			}
		});
		layout_collect = (LinearLayout)headerView.findViewById(R.id.layout_collect);
		layout_liwu = (LinearLayout)headerView.findViewById(R.id.layout_liwu);
		layout_liwu_receive = (LinearLayout)headerView.findViewById(R.id.layout_liwu_receive);
		layout_gift_send = (LinearLayout)headerView.findViewById(R.id.layout_gift_send);
		layout_tag = (LinearLayout)headerView.findViewById(R.id.layout_tag);
		riv_head_pic = (RoundImageView)headerView.findViewById(R.id.riv_head_pic);
		iv_head_pic = (ImageView)headerView.findViewById(R.id.iv_head_pic);
		tv_shenjia = (TextView)headerView.findViewById(R.id.tv_shenjia);
		tv_nickname = (TextView)headerView.findViewById(R.id.tv_nickname);
		tv_guanzhu = (TextView)headerView.findViewById(R.id.tv_guanzhu);
		tv_fensi = (TextView)headerView.findViewById(R.id.tv_fensi);
		
		layout_guanzhu = (LinearLayout)headerView.findViewById(R.id.layout_guanzhu);
		tv_btn_guanzhu = (TextView)headerView.findViewById(R.id.tv_btn_guanzhu);
		
		v_fensi = (LinearLayout)headerView.findViewById(R.id.v_fensi);
		v_guanzhu = (LinearLayout)headerView.findViewById(R.id.v_guanzhu);
		tv_center = (TextView)headerView.findViewById(R.id.tv_center);
		tv_dianzannum = (TextView)headerView.findViewById(R.id.tv_dianzannum);
		tv_songlinum = (TextView)headerView.findViewById(R.id.tv_songlinum);
		iv_gander_flag = (ImageView)headerView.findViewById(R.id.iv_gander_flag);
		tv_liwushoudao = (TextView)headerView.findViewById(R.id.tv_liwushoudao);
		tv_liwushoudao_2 = (TextView)headerView.findViewById(R.id.tv_liwushoudao_2);
		tv_liwu_songchu = (TextView)headerView.findViewById(R.id.tv_liwu_songchu);
		tv_renzheng_flag = (TextView)headerView.findViewById(R.id.tv_renzheng_flag);
		tv_info_more = (TextView)headerView.findViewById(R.id.tv_info_more);
	
		// The fan and follow columns each take half of the screen width left after a 25dp center
		// gap. Example: a 1080 px screen with dip2px returning 75 gives (1080 - 75) / 2 = 502 px
		// per column, and integer division leaves one pixel unused.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)v_fensi.getLayoutParams();
		params1.width = (CustomApplication.app.displayMetrics.widthPixels - DisplayUtil.dip2px(context, 25)) / 2;
		v_fensi.setLayoutParams(params1);
		
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)v_guanzhu.getLayoutParams();
		params2.width = (CustomApplication.app.displayMetrics.widthPixels - DisplayUtil.dip2px(context, 25)) / 2;
		v_guanzhu.setLayoutParams(params2);
		
		// The spacer between the two count columns gets exactly the 25dp that was taken out of
		// their widths above.
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)tv_center.getLayoutParams();
		params3.width = DisplayUtil.dip2px(context, 25);
		tv_center.setLayoutParams(params3);
		
		layout_dongtai = (LinearLayout)headerView.findViewById(R.id.layout_dongtai);
		layout_zuopin = (LinearLayout)headerView.findViewById(R.id.layout_zuopin);
		tv_dongtai = (TextView)headerView.findViewById(R.id.tv_dongtai);
		tv_zuopin = (TextView)headerView.findViewById(R.id.tv_zuopin);
		
		iv_dongtai = (ImageView)headerView.findViewById(R.id.iv_dongtai);
		iv_zuopin = (ImageView)headerView.findViewById(R.id.iv_zuopin);

		// The floating chat button is a square one sixth of the screen width, for example 180 x
		// 180 px on a 1080 px screen.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tv_gochatting.getLayoutParams();
		layoutParams.width = CustomApplication.app.displayMetrics.widthPixels / 6;
		layoutParams.height = CustomApplication.app.displayMetrics.widthPixels / 6;
		tv_gochatting.setLayoutParams(layoutParams);
		
		tv_gochatting.setOnClickListener(this);
		layout_dongtai.setOnClickListener(this);
		layout_zuopin.setOnClickListener(this);
		layout_tag.setOnClickListener(this);
		tv_btn_guanzhu.setOnClickListener(this);
		iv_head_pic.setOnClickListener(this);
		gv_zuopin.setOnScrollListener(this);
		// 查看自己的主页时隐藏聊天、关注和分享
		if (CustomApplication.app.isLogin) {
			// When isLogin is true, loginObj must be non-null; this comparison and the
			// avatar-click check both depend on that.
			if (username.equals(CustomApplication.app.loginObj.getUsername())) {
				tv_gochatting.setVisibility(View.GONE);
				layout_guanzhu.setVisibility(View.GONE);
				
				id_topbar.setTopbarRightLayoutHide();
			}else{
				tv_gochatting.setVisibility(View.VISIBLE);
				layout_guanzhu.setVisibility(View.VISIBLE);
			}
		}else{
			tv_gochatting.setVisibility(View.VISIBLE);
			layout_guanzhu.setVisibility(View.VISIBLE);
		}
		
	}
	private TextView tv_liwushoudao_2;
	/**
	 * Reused buffer for getLocationOnScreen, which writes the x coordinate into index 0 and the y
	 * coordinate into index 1.
	 */
	int[] locations = new int[2];
	int Y = 0;
	int Y2 = 0;
	@Override
	public void onScroll(int scrollY) {
		v_guanzhu.getLocationOnScreen(locations);
		Y = locations[1];
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens a private chat only when all of these hold: the viewer is logged in, is not the
		// profile owner, the profile has loaded, and the chat client has an instance. The
		// conversation uses the profile's "userid" and the title "正在和 <nickname> 聊天". Otherwise
		// the tap does nothing.
		case R.id.tv_gochatting:
			if(CustomApplication.app.isLogin)
			{
				if (!username.equals(CustomApplication.app.loginObj.getUsername()) && infoData != null && RongIM.getInstance() != null)
				{
					RongIM.getInstance().startPrivateChat(context,infoData.get("userid"), "正在和"+infoData.get("nickname")+"聊天");
				}
			}
			break;
		// Feed tab: highlights its label and underline, resets the filter to all posts, restarts
		// paging, and binds a fresh single-column adapter over the emptied dtlist before loading
		// page 1.
		case R.id.layout_dongtai:
			tv_dongtai.setTextColor(getResources().getColor(R.color.color_purple));
			tv_zuopin.setTextColor(getResources().getColor(R.color.grey));
			iv_dongtai.setVisibility(View.VISIBLE);
			iv_zuopin.setVisibility(View.INVISIBLE);
			type = "1";
			option = "1";
			page = 1;
			IsEnd = false;
			dtlist.clear();
			// dtType 0 tells the adapter to hide the distance column and leave the address text
			// empty.
			adapter = new DongtaiBaseAdapter(context, dtlist,0);
			gv_zuopin.setNumColumns(1);
			gv_zuopin.setVerticalSpacing(0);
			gv_zuopin.setHorizontalSpacing(0);
			gv_zuopin.setAdapter(adapter);
			
			TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoMoreTask(),
					context.getResources().getString(R.string.message_loading));
			break;
		// Only the logged-in owner of this profile gets the photo-source dialog; for anyone else a
		// tap on the avatar is ignored.
		case R.id.iv_head_pic:
			if (CustomApplication.app.isLogin) {
				if (username.equals(CustomApplication.app.loginObj.getUsername())) {
					pickPhotoPopupWindow();
				}
			}
			break;
		// Sends a follow request from the logged-in user to this profile. The button text changes
		// only after the server reports success.
		case R.id.tv_btn_guanzhu:
			TaskRunBackground.RunTaskWithMsg(context, new GuanzhuUserTask(),
					context.getResources().getString(R.string.message_loading));
			break;
		// Opens the full profile-details screen for the same username.
		case R.id.layout_tag:
			Intent intent = new Intent();
			intent.setClass(context, PersonBaseInfoActivity.class);
			intent.putExtra("username", username);
			startActivity(intent);
			break;
		// Collection tab: sets type "2" and restarts paging, then binds a two-column
		// ZuopinShowAdapter over the emptied zplist and loads page 1. option keeps its last feed
		// value.
		case R.id.layout_zuopin:
			
			type = "2";
			page = 1;
			IsEnd = false;
			tv_dongtai.setTextColor(getResources().getColor(R.color.grey));
			tv_zuopin.setTextColor(getResources().getColor(R.color.color_purple));
			iv_dongtai.setVisibility(View.INVISIBLE);
			iv_zuopin.setVisibility(View.VISIBLE);
			zplist.clear();
			zuopinAdapter = new ZuopinShowAdapter(context, zplist);
			gv_zuopin.setNumColumns(2);
			gv_zuopin.setVerticalSpacing(0);
			gv_zuopin.setHorizontalSpacing(0);
			gv_zuopin.setAdapter(zuopinAdapter);
			
			TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoMoreTask(),
					context.getResources().getString(R.string.message_loading));
			break;
		default:
			break;
		}
	}
	/**
	 * 更新UI数据
	 */
	public void updateUI() {
		// Does nothing until GetUserInfoTask has stored a profile row.
		if (infoData != null) {
			// The avatar is a square one third of the screen width minus 20dp. Example: 1080 px
			// with dip2px returning 60 gives 360 - 60 = 300 px per side.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_head_pic.getLayoutParams();
			params.width = CustomApplication.app.displayMetrics.widthPixels / 3 - DisplayUtil.dip2px(context, 20);
			params.height = CustomApplication.app.displayMetrics.widthPixels / 3 - DisplayUtil.dip2px(context, 20);
			iv_head_pic.setLayoutParams(params);
			
			// The avatar URL is stored as the view tag; async reads its URL from that tag.
			iv_head_pic.setTag(infoData.get("avatar"));
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.img_loading)
			// 不是有效的URI地址时
			.showImageForEmptyUri(R.drawable.img_loaderror)
			// 加载图像失败的情况下，显示这个图片
			.showImageOnFail(R.drawable.img_loaderror)
			.cacheInMemory(true).cacheOnDisk(true)
			.build();
			// The image is loaded as a bitmap at a 400 x 400 target instead of displayed straight
			// into the view, so it can be cut to a circle by toRoundBitmap before it is set. On
			// failure the callback gets no bitmap and the old image stays.
			ImageSize imageSize = new ImageSize(400, 400);
			ImageLoader.getInstance().loadImage(infoData.get("avatar"), imageSize, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (loadedImage != null) {
						iv_head_pic.setImageBitmap(UtilMedthod.toRoundBitmap(loadedImage));
					}
				}
				
			});
			tv_nickname.setText(infoData.get("nickname"));
			// The worth value is shown with a yuan sign prefix.
			tv_shenjia.setText("¥" + infoData.get("worth"));
			tv_guanzhu.setText(infoData.get("attention_num"));
			tv_fensi.setText(infoData.get("fans_num"));
			tv_dianzannum.setText(infoData.get("praise_num"));
			tv_songlinum.setText(infoData.get("total_gift"));
			// Gender "2" shows the female flag. "1" and any other value, including a missing one,
			// show the male flag.
			if ("1".equals(infoData.get("gender"))) {
				iv_gander_flag.setImageResource(R.drawable.img_flag_m);
			}else if ("2".equals(infoData.get("gender"))) {
				iv_gander_flag.setImageResource(R.drawable.img_flag_f);
			}else {
				iv_gander_flag.setImageResource(R.drawable.img_flag_m);
			}
			tv_liwushoudao.setText(infoData.get("receive_gift"));
			tv_liwushoudao_2.setText(infoData.get("receive_num"));
			tv_liwu_songchu.setText(infoData.get("send_gift"));
			// Only "1" counts as verified; any other value, or none, shows the not-verified label.
			tv_renzheng_flag.setText("1".equals(infoData.get("vtruename"))?"已认证":"尚未认证");
			
			// Full-width commas in the signature become spaces. A null or empty signature leaves
			// the text already in the view.
			String tags = infoData.get("signature");
			if (tags != null && tags.length() > 0) {
				tv_info_more.setText(tags.replaceAll("，", " "));
			}
		}
		
	}
	/**@Description:异步加载图片
	 * @param imageView
	 */
	private void async(ImageView imageView){
		// Loads the bitmap for the URL held in the view's tag at a size of 300, and sets the
		// rounded version only when loading produced a bitmap.
		ImageLocaltLoader.getInstance().asyncLoadBitmap((String)imageView.getTag(), 300, new ImageCallback(){
			@Override
			public void imageLoaded(Bitmap bmp, String url) {
				if (bmp != null) {
					imageView.setImageBitmap(UtilMedthod.toRoundBitmap(bmp));
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; a cancelled camera, gallery or crop screen is ignored.
		if (resultCode == -1) {
			switch (requestCode) {
			// The camera wrote to the path chosen in takePhoto. The file is cropped only if it
			// exists.
			case 1:// 如果是直接从相机获取
				if (new File(camera_fileName).exists()) {
					Uri uri = Uri.fromFile(new File(camera_fileName));
					startPhotoZoom(uri);
				}
				
				
				break;
			// The gallery returns a content Uri. AppFinal.getPath turns it into a file path, which
			// is then passed to the crop screen as a file Uri.
			case 2: {// 从相册中取图片
				Uri uri = data.getData();
				String fileImg = AppFinal.getPath(this, uri);

				Uri uri2 = Uri.fromFile(new File(fileImg));
				startPhotoZoom(uri2);
				break;
			}
				
			// The crop screen wrote its output to uritempFile. The image is decoded, written to a
			// path built from the same upload directory and imgName, then uploaded as the new
			// avatar. If the output file cannot be opened, the stack trace is printed and nothing
			// is uploaded.
			case 3: {
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));

					String path = AppFinal.CACHE_DIR_UPLOADING_IMG + "/" + imgName;

					// Creates the upload cache directory on first use so the write below has
					// somewhere to go.
					File dirFile = new File(AppFinal.CACHE_DIR_UPLOADING_IMG);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					ImageHelper.write(bitmap, path);
					File f = new File(path);
					// The upload starts only if the write actually produced a file.
					if (f.exists()) {
						// This local shadows the field. The upload uses the logged-in account,
						// which is the profile owner, because only the owner can open the photo
						// dialog.
						String username = CustomApplication.app.loginObj.getUsername();
						TaskRunBackground.RunTaskWithMsg(context, new UpdateUploadTask(username, f), context.getResources().getString(R.string.message_loading));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
				
			case REQUEST_IMAGE:// 取得相册中的图片
				data.getStringArrayListExtra("select_result");
				
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Saves the camera output path so onActivityResult can still find the photo if the
		// activity was destroyed while the camera was open.
		bundle.putString("save_camera_fileName", camera_fileName);
		isBundleSaved = true;
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		// Restores the camera path saved above before the base class restores the view state.
		if (bundle.containsKey("save_camera_fileName")) {
			camera_fileName = bundle.getString("save_camera_fileName");
		}
		super.onRestoreInstanceState(bundle);
	}
	Boolean isBundleSaved = false;
	/**
	 * Launches the system crop action on the given image with a 1:1 aspect ratio and 400 x 400
	 * JPEG output. The output goes to a file in the upload cache named by the current millisecond
	 * time. The result arrives under request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, AppFinal.IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// 以当前时间命名图片
		imgName = System.currentTimeMillis() + ".jpg";
		uritempFile = Uri.parse("file:///" + AppFinal.CACHE_DIR_UPLOADING_IMG + "/" + imgName);
		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}
	/**
	 * @Description: 从相机获取
	 */
	public void takePhoto() {
		// Asks the camera to write a full-size JPEG named "nc_" plus the current millis into the
		// image cache directory. The path is recorded before launching because the camera result
		// does not return it.
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(AppFinal.CACHE_DIR_IMAGE, "nc_" + System.currentTimeMillis() + ".jpg");
		cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		camera_fileName = out.getAbsolutePath();// 这边返回的是本地临时文件
		startActivityForResult(cameraIntent, 1);
	}
	/**
	 * @Description: 从相册获取图片
	 */
	public void selectPic() {
		// Opens a chooser for any app that can return an image of the app's image MIME type. The
		// result arrives under request code 2 with the picked Uri in its data.
		Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
		localIntent.setType(AppFinal.IMAGE_UNSPECIFIED);
		startActivityForResult(Intent.createChooser(localIntent, "选择图片"), 2);
	}
	/**@Description: 选择头像来源的弹窗
	 */
	public void pickPhotoPopupWindow(){
		// Reuses the two-option selection layout and relabels it: the first option takes a photo,
		// the second picks from the gallery, the third cancels. Each handler dismisses the dialog
		// before starting its action.
		View pview = LayoutInflater.from(context).inflate(R.layout.layout_find_pwd_select, null);
		
		TextView tv_by_phone = (TextView)pview.findViewById(R.id.tv_by_phone);
		TextView tv_by_email = (TextView)pview.findViewById(R.id.tv_by_email);
		TextView tv_cancle = (TextView)pview.findViewById(R.id.tv_cancle);
		
		tv_by_phone.setText("拍照");
		tv_by_email.setText("从相册获取");
		tv_cancle.setText("取消");
		
		final CustomDialog builder = new CustomDialog(context,
				R.style.my_dialog).create(pview, true, 1, 0.35f, 1);
		builder.show();
		tv_by_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				takePhoto();
				
			}
		});
		tv_by_email.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				selectPic();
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
	 * Shows the feed filter menu next to the filter button of the first feed row. Each of the
	 * three visible entries sets option to "1", "2" or "3", then rebuilds the feed adapter and
	 * reloads page 1.
	 */
	public void showPopupWindow(View v){
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_window_popup3, null);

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
		// The fourth row is emptied and hidden, so the menu has three entries.
		layout4.setBackgroundResource(0);
		
		tv1.setText("全部动态");
		tv2.setText("全部我”要“");
		tv3.setText("全部代言");
		tv4.setText("");
		
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);
		
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		// The popup is one third of the screen wide, and focusable, so it takes key and touch
		// focus while shown.
		final PopupWindow popupWindow = new PopupWindow(view, screenWidth / 3	, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		layout1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
				option = "1";
				page = 1;
				IsEnd = false;
				dtlist.clear();
				adapter = new DongtaiBaseAdapter(context, dtlist,0);
				gv_zuopin.setNumColumns(1);
				gv_zuopin.setVerticalSpacing(0);
				gv_zuopin.setHorizontalSpacing(0);
				gv_zuopin.setAdapter(adapter);
				
				TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoMoreTask(),
						context.getResources().getString(R.string.message_loading));
				
			}
		});

		layout2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
				option = "2";
				page = 1;
				IsEnd = false;
				dtlist.clear();
				adapter = new DongtaiBaseAdapter(context, dtlist,0);
				gv_zuopin.setNumColumns(1);
				gv_zuopin.setVerticalSpacing(0);
				gv_zuopin.setHorizontalSpacing(0);
				gv_zuopin.setAdapter(adapter);
				
				TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoMoreTask(),
						context.getResources().getString(R.string.message_loading));
			}
		});


		layout3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
				option = "3";
				page = 1;
				IsEnd = false;
				dtlist.clear();
				adapter = new DongtaiBaseAdapter(context, dtlist,0);
				gv_zuopin.setNumColumns(1);
				gv_zuopin.setVerticalSpacing(0);
				gv_zuopin.setHorizontalSpacing(0);
				gv_zuopin.setAdapter(adapter);
				
				TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoMoreTask(),
						context.getResources().getString(R.string.message_loading));
			}
		});

		popupWindow.setTouchable(true);
		// Returning false lets every touch go through the popup's normal handling, so the entry
		// clicks still fire.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A background drawable is set so that, as on older platform versions, a focusable popup
		// can be dismissed by touching outside it or pressing back.
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_transparent_no_corners));
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// getHeight returns the WRAP_CONTENT value (-2) given to the constructor, so the popup's
		// top lands 2 px below the button's bottom edge. Example: a 60 x 60 button at (900, 300)
		// places the popup at x 930, y 362.
		popupWindow.showAtLocation(v, 0, location[0] + (v.getMeasuredWidth() / 2), location[1] - popupWindow.getHeight() + (v.getMeasuredHeight()));
	}
	
	/**
	 * 获取用户信息
	 */
	public class GetUserInfoTask implements TaskBackgroundListener {

		/**
		 * Filled by TaskMain and read by OnTaskSuccess; it stays null when no request was made or
		 * the request returned nothing.
		 */
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			if (username != null && username.length() > 0) {
				dataObj = interfaces.userinfo(username);
			}

			return true;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean OnTaskSuccess() {
			
			// Status 1 means success, and the response then carries a list whose first element is
			// the profile map. Any other status shows the server message, and a missing response
			// shows "请求失败".
			if (dataObj != null && dataObj.getStatus() == 1) {
				ResultDataObject obj = (ResultDataObject) dataObj;

				if (obj.getData() != null && obj.getData().size() > 0) {
					infoData = (HashMap<String, String>) obj.getData().get(0);
					updateUI();
				}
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
	
	public class GetUserInfoMoreTask implements TaskBackgroundListener {

		/**
		 * Response for one page of the active tab; it stays null when username is empty.
		 */
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			if (username != null && username.length() > 0) {
				// page and pagesize are sent as decimal strings together with type and option, all
				// read from the activity's fields at the moment of the call.
				dataObj = interfaces.userinfo_more(username,type, option,page + "", pagesize + "");
			}
			return true;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean OnTaskSuccess() {
		
			// type is read again here to choose the cast, so it must not change between the
			// request and this callback. A failed status leaves the list and page unchanged
			// without a message.
			if (dataObj != null && dataObj.getStatus() == 1) {
				if ("1".equals(type)) {
					DaodaoItemMyListObject obj = (DaodaoItemMyListObject) dataObj;
					// The response's first data element holds both the page's items and the total
					// count shown in the tab label.
					DaodaoItemMyChildListObject child = (DaodaoItemMyChildListObject) obj.getData().get(0);

					// A full page advances page for the next footer pull; a short or missing list
					// marks the end. Example: 10 items move page 1 to 2; 3 items set IsEnd.
					if (child.getList() != null && child.getList().size() >= pagesize) {
						page++;
					}else{
						IsEnd = true;
					}
					if (child.getList() != null) {
						dtlist.addAll(child.getList());
					}
					adapter.notifyDataSetChanged();
					// The feed tab label shows the user's total post count, for example "动态·12".
					tv_dongtai.setText("动态·"+child.getNum());
				}else if ("2".equals(type)) {
					ZuopinItemMyListObject obj = (ZuopinItemMyListObject) dataObj;
					ZuopinItemMyChildListObject child = (ZuopinItemMyChildListObject) obj.getData().get(0);

					if (child.getList() != null && child.getList().size() >= pagesize) {
						page++;
					}else{
						IsEnd = true;
					}
					// 末尾的 null 项用于显示“添加作品”入口
					zplist.remove(null);
					if (child.getList() != null) {
						zplist.addAll(child.getList());
					}
					zplist.add(null);
					zuopinAdapter.notifyDataSetChanged();
					// The collection tab label shows the total number of collections from the
					// response.
					tv_zuopin.setText("作品集·"+child.getNum());
				}
				
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}
	
	public class GuanzhuUserTask implements TaskBackgroundListener {

		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Follows this profile as the logged-in user; it reads loginObj, so it needs a
			// logged-in session.
			dataObj = interfaces.attention(CustomApplication.app.loginObj.getUsername(),username);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
		
			// A successful follow only relabels the button as "已关注"; the fan count in the header
			// is not changed here.
			if (dataObj != null && dataObj.getStatus() == 1) {
				tv_btn_guanzhu.setText("已关注");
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
	/**
	 * Renders feed rows. Each row has a left timeline column of five stacked marker cells, next to
	 * the poster's avatar, badges, content (text, picture grid, cover image with play button, or
	 * linked item), endorsement thumbnails and like/comment counts.
	 */
	class DongtaiBaseAdapter extends BaseAdapter {
		public List<DaodaoItemObject> list;
		Context context;
		LayoutInflater layoutInflater;
		/**
		 * Both sizes are overwritten in the constructor with 60dp minus 20 px, which sets the
		 * avatar side; the timeline column is 20 px wider.
		 */
		private int itemWidth = 200;
		private int itemHeight = 200;
		private DisplayImageOptions options;
		/**
		 * Selects how the address cell is shown: only 1 shows a distance and the third marker
		 * cell.
		 */
		private int dtType = 0;
		/**
		 * Line and marker thickness in pixels, passed to every TimerLineMarker.
		 */
		private int lineSize = 2;
		private int markerSize = 2;
		
	public DongtaiBaseAdapter(Context _context,List<DaodaoItemObject> _list,int dtType)
	{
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
		// Example: with dip2px returning 180 for 60dp, itemWidth is 160, so the timeline column
		// and the spacer cells are 180 px square.
		itemWidth = DisplayUtil.dip2px(context, 60) - 20;
		itemHeight = itemWidth;
		// Images reset before loading so a recycled row never shows the previous row's picture
		// while the new one loads. RGB_565 halves the memory of each bitmap.
		options = new DisplayImageOptions.Builder()
				// 加载图像失败的情况下，显示这个图片
				.showImageOnFail(0)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	public void setDtType(int dtType) {
		this.dtType = dtType;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows.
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses the view-holder pattern: lookups and the five timeline markers are built only when
		// a row view is first inflated, and later binds reuse them through the tag.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.layout_item_dongtai, parent, false);
			viewHolder.iv_btn_shaixuan = (ImageView) convertView.findViewById(R.id.iv_btn_shaixuan);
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
			
			viewHolder.f_layout1 = (FrameLayout)convertView.findViewById(R.id.f_layout1);
			viewHolder.f_layout2 = (FrameLayout)convertView.findViewById(R.id.f_layout2);
			viewHolder.f_layout3 = (FrameLayout)convertView.findViewById(R.id.f_layout3);
			viewHolder.f_layout4 = (FrameLayout)convertView.findViewById(R.id.f_layout4);
			viewHolder.f_layout5 = (FrameLayout)convertView.findViewById(R.id.f_layout5);
			
			viewHolder.timerlinemarker1 = new TimerLineMarker(context);
			// One layout-params object is shared by all five markers. Padding of (column width
			// minus markerSize) / 2 on each side centres the marker. Example: (180 - 2) / 2 = 89
			// px per side, leaving the 2 px line in the middle.
			FrameLayout.LayoutParams t_params = new FrameLayout.LayoutParams(itemWidth + 20,ViewGroup.LayoutParams.MATCH_PARENT);
			viewHolder.timerlinemarker1.setLayoutParams(t_params);
			viewHolder.timerlinemarker1.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
			viewHolder.timerlinemarker1.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
			viewHolder.timerlinemarker1.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
			viewHolder.timerlinemarker1.setMarker(R.drawable.beginLine);
			viewHolder.timerlinemarker1.setLineSize(lineSize);
			viewHolder.timerlinemarker1.setMarkerSize(markerSize);
			// Index 0 puts the marker behind the cell's other children in its frame.
			viewHolder.f_layout1.addView(viewHolder.timerlinemarker1,0);
			
			viewHolder.timerlinemarker2 = new TimerLineMarker(context);
			viewHolder.timerlinemarker2.setLayoutParams(t_params);
			viewHolder.timerlinemarker2.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
			viewHolder.timerlinemarker2.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
			viewHolder.timerlinemarker2.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
			viewHolder.timerlinemarker2.setMarker(R.drawable.beginLine);
			viewHolder.timerlinemarker2.setLineSize(lineSize);
			viewHolder.timerlinemarker2.setMarkerSize(markerSize);
			viewHolder.f_layout2.addView(viewHolder.timerlinemarker2,0);
			
			viewHolder.timerlinemarker3 = new TimerLineMarker(context);
			viewHolder.timerlinemarker3.setLayoutParams(t_params);
			viewHolder.timerlinemarker3.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
			viewHolder.timerlinemarker3.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
			viewHolder.timerlinemarker3.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
			viewHolder.timerlinemarker3.setMarker(R.drawable.beginLine);
			viewHolder.timerlinemarker3.setLineSize(lineSize);
			viewHolder.timerlinemarker3.setMarkerSize(markerSize);
			viewHolder.f_layout3.addView(viewHolder.timerlinemarker3,0);
			
			
			viewHolder.timerlinemarker4 = new TimerLineMarker(context);
			viewHolder.timerlinemarker4.setLayoutParams(t_params);
			viewHolder.timerlinemarker4.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
			viewHolder.timerlinemarker4.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
			viewHolder.timerlinemarker4.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
			viewHolder.timerlinemarker4.setMarker(R.drawable.beginLine);
			viewHolder.timerlinemarker4.setLineSize(lineSize);
			viewHolder.timerlinemarker4.setMarkerSize(markerSize);
			viewHolder.f_layout4.addView(viewHolder.timerlinemarker4,0);
			
			viewHolder.timerlinemarker5 = new TimerLineMarker(context);
			viewHolder.timerlinemarker5.setLayoutParams(t_params);
			viewHolder.timerlinemarker5.setPadding((itemWidth + 20 - markerSize) / 2, 0, (itemWidth + 20 - markerSize) / 2, 0);
			viewHolder.timerlinemarker5.setBeginLine(context.getResources().getDrawable(R.drawable.beginLine));
			viewHolder.timerlinemarker5.setEndLine(context.getResources().getDrawable(R.drawable.endLine));
			viewHolder.timerlinemarker5.setMarker(R.drawable.beginLine);
			viewHolder.timerlinemarker5.setLineSize(lineSize);
			viewHolder.timerlinemarker5.setMarkerSize(markerSize);
			viewHolder.f_layout5.addView(viewHolder.timerlinemarker5,0);
			
			viewHolder.zhanwei1 = (View)convertView.findViewById(R.id.zhanwei1);
			viewHolder.zhanwei2 = (View)convertView.findViewById(R.id.zhanwei2);
			viewHolder.zhanwei3 = (View)convertView.findViewById(R.id.zhanwei3);
			viewHolder.zhanwei4 = (View)convertView.findViewById(R.id.zhanwei4);
			viewHolder.zhanwei5 = (View)convertView.findViewById(R.id.zhanwei5);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first row shows the filter button. Other rows clear its image, background and
		// listener, because a recycled first-row view would otherwise keep them.
		if (position == 0) {
			viewHolder.iv_btn_shaixuan.setVisibility(View.VISIBLE);
			viewHolder.iv_btn_shaixuan.setBackgroundResource(R.drawable.selector_btn_grey1);
			viewHolder.iv_btn_shaixuan.setImageResource(R.drawable.img_btn_shaixuan);
			viewHolder.iv_btn_shaixuan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(v);
				}
			});
		}else {
			viewHolder.iv_btn_shaixuan.setVisibility(View.GONE);
			viewHolder.iv_btn_shaixuan.setBackgroundResource(0);
			viewHolder.iv_btn_shaixuan.setImageResource(0);
			viewHolder.iv_btn_shaixuan.setOnClickListener(null);
		}
		// The avatar is sized itemWidth square with a 10 px margin on every side, so with its
		// margins it fills the timeline column width.
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)viewHolder.riv_head_pic.getLayoutParams();
		params1.width = itemWidth;
		params1.height = itemWidth;
		params1.leftMargin = 10;
		params1.rightMargin = 10;
		params1.topMargin = 10;
		params1.bottomMargin = 10;
		viewHolder.riv_head_pic.setLayoutParams(params1);
		viewHolder.riv_head_pic.setType(0);
		viewHolder.riv_head_pic.setPadding(5, 10, 5, 10);
		
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)viewHolder.iv_flag.getLayoutParams();
		params2.width = itemWidth / 2;
		params2.height = itemWidth / 2;
		viewHolder.iv_flag.setLayoutParams(params2);
		// The badge is sized to half the avatar but kept hidden in this list.
		viewHolder.iv_flag.setVisibility(View.GONE);
		
		ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), viewHolder.riv_head_pic, options);
		
		// Each spacer cell is sized to the full timeline column square so rows line up with their
		// marker cells.
		LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams)viewHolder.zhanwei1.getLayoutParams();
		params01.width = itemWidth + 20;
		params01.height = itemWidth + 20;
		viewHolder.zhanwei1.setLayoutParams(params01);
		LinearLayout.LayoutParams params02 = (LinearLayout.LayoutParams)viewHolder.zhanwei2.getLayoutParams();
		params02.width = itemWidth + 20;
		params02.height = itemWidth + 20;
		viewHolder.zhanwei2.setLayoutParams(params02);
		LinearLayout.LayoutParams params03 = (LinearLayout.LayoutParams)viewHolder.zhanwei3.getLayoutParams();
		params03.width = itemWidth + 20;
		params03.height = itemWidth + 20;
		viewHolder.zhanwei3.setLayoutParams(params03);
		LinearLayout.LayoutParams params04 = (LinearLayout.LayoutParams)viewHolder.zhanwei4.getLayoutParams();
		params04.width = itemWidth + 20;
		params04.height = itemWidth + 20;
		viewHolder.zhanwei4.setLayoutParams(params04);
		LinearLayout.LayoutParams params05 = (LinearLayout.LayoutParams)viewHolder.zhanwei5.getLayoutParams();
		params05.width = itemWidth + 20;
		params05.height = itemWidth + 20;
		viewHolder.zhanwei5.setLayoutParams(params05);
		
	
		final DaodaoItemObject itemObj = (DaodaoItemObject)list.get(position);
		viewHolder.tv_nickname.setText(itemObj.getNickname());
		viewHolder.tv_daiyan.setText("代言 "+itemObj.getRepresent_num());
		viewHolder.tv_daiyan.setTextColor(getResources().getColor(R.color.color_light_blue));
		viewHolder.tv_daiyan.setBackgroundResource(R.drawable.selector_btn_light_blue);
		viewHolder.tv_shenjia.setText("身价 ¥"+itemObj.getWorth());
		viewHolder.tv_shenjia.setTextColor(getResources().getColor(R.color.color_green_yellow));
		viewHolder.tv_shenjia.setBackgroundResource(R.drawable.selector_btn_green_yellow);
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		// addtime holds seconds since the epoch as text. It is multiplied by 1000 for Date, which
		// takes milliseconds, and formatted as month-day hour:minute. A non-numeric value makes
		// Long.parseLong throw.
		viewHolder.tv_1time.setText(formatter.format(new Date(Long.parseLong(itemObj.getAddtime()) * 1000L)));
		// Only dtType 1 shows the distance column, with the distance followed by "KM"; every other
		// value hides it and empties the address text.
		if (dtType == 0) {
			viewHolder.f_layout3.setVisibility(View.GONE);
			viewHolder.tv_1address.setText("");
          }else if (dtType == 1) {
          	viewHolder.f_layout3.setVisibility(View.VISIBLE);
          	viewHolder.tv_1address.setText(itemObj.getDistance() + "KM");
          }else if (dtType == 2) {
          	viewHolder.f_layout3.setVisibility(View.GONE);
          	viewHolder.tv_1address.setText("");
          }else{
        	  viewHolder.f_layout3.setVisibility(View.GONE);
        	  viewHolder.tv_1address.setText("");
          }
		
		// Style "3" marks a post about a linked item. The item box shows only when title, intro
		// and thumbnail are all non-empty.
		if ("3".equals(itemObj.getStyle())) {
			viewHolder.layout_content.setVisibility(View.VISIBLE);
			viewHolder.iv_layout_content.setVisibility(View.VISIBLE);
			viewHolder.tv_layout_title.setVisibility(View.VISIBLE);
			viewHolder.tv_layout_content.setVisibility(View.VISIBLE);
			if (itemObj.getItem_title() != null && itemObj.getItem_title().length() > 0 
					&& itemObj.getItem_intro() != null && itemObj.getItem_intro().length() > 0 
					&& itemObj.getItem_thumb() != null && itemObj.getItem_thumb().length() > 0)
			{
				viewHolder.layout_content.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemObj.getItem_thumb(), viewHolder.iv_layout_content, options);
				viewHolder.tv_layout_title.setText(itemObj.getItem_title());
				viewHolder.tv_layout_content.setText(itemObj.getItem_intro());
			}else{
				viewHolder.layout_content.setVisibility(View.GONE);
			}
			
		}else{
			viewHolder.layout_content.setVisibility(View.GONE);
			viewHolder.iv_layout_content.setVisibility(View.GONE);
		}
		
		// Post type "1" is text only; the picture grid, cover image and play button are hidden.
		if ("1".equals(itemObj.getType())) {
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setText(itemObj.getContent());
			viewHolder.iv_content.setVisibility(View.GONE);
			viewHolder.iv_video_play.setVisibility(View.GONE);
			viewHolder.gv_content.setVisibility(View.GONE);
		}else if ("2".equals(itemObj.getType())) {
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setText(itemObj.getContent());
			viewHolder.iv_content.setVisibility(View.GONE);
			viewHolder.iv_video_play.setVisibility(View.GONE);
			viewHolder.gv_content.setVisibility(View.VISIBLE);
			//图片内容
			updatPicsContent(viewHolder.gv_content, itemObj.getThumb());
		}else if ("3".equals(itemObj.getType())) {
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setText(itemObj.getContent());
			viewHolder.iv_content.setVisibility(View.VISIBLE);
			viewHolder.gv_content.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(itemObj.getDefault_pic(), viewHolder.iv_content, options);
			viewHolder.iv_video_play.setVisibility(View.VISIBLE);
			viewHolder.iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
			viewHolder.iv_video_play.setTag(itemObj.getVideo());
			viewHolder.iv_video_play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CustomApplication.app.isLogin) {
						String videlUrl = v.getTag().toString();
						Intent in = new Intent();
						in.setClass(context, VideoViewBuffer.class);
						in.putExtra("VideoPath", videlUrl);
						startActivity(in);
					} else {
						// A visitor who is not logged in is sent to the login or register flow of
						// the base activity instead of the player.
						goLoginOrRegister(v, 5, 0);
					}
					
				}
			});
		}else if ("4".equals(itemObj.getType())) {
			viewHolder.tv_content.setVisibility(View.GONE);
			viewHolder.iv_content.setVisibility(View.GONE);
			viewHolder.iv_video_play.setVisibility(View.GONE);
			viewHolder.gv_content.setVisibility(View.VISIBLE);
			//图片内容
			updatPicsContent(viewHolder.gv_content, itemObj.getThumb());
		}else if ("5".equals(itemObj.getType())) {
			viewHolder.tv_content.setVisibility(View.GONE);
			viewHolder.iv_content.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(itemObj.getDefault_pic(), viewHolder.iv_content, options);
			viewHolder.iv_video_play.setVisibility(View.VISIBLE);
			viewHolder.iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
			viewHolder.iv_video_play.setTag(itemObj.getVideo());
			viewHolder.iv_video_play.setOnClickListener(new OnClickListener() {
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
			viewHolder.gv_content.setVisibility(View.GONE);
		}else{
			
			if (itemObj.getContent() != null && itemObj.getContent().length() != 0) {
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(itemObj.getContent());
			}else{
				viewHolder.tv_content.setVisibility(View.GONE);
			}
			
			if (itemObj.getThumb() != null && itemObj.getThumb().size() != 0) {
				viewHolder.gv_content.setVisibility(View.VISIBLE);
				updatPicsContent(viewHolder.gv_content, itemObj.getThumb());
			}else{
				viewHolder.gv_content.setVisibility(View.GONE);
			}
			
			if (itemObj.getDefault_pic() == null || itemObj.getDefault_pic().length() == 0) {
				viewHolder.iv_content.setVisibility(View.GONE);
				
			}else {
				viewHolder.iv_content.setVisibility(View.VISIBLE);
				final ImageView iv_content = viewHolder.iv_content;
				final String defaultPic = itemObj.getDefault_pic();
				// The URL string is stored as the tag before loading starts. The callback compares
				// tags by reference, so a recycled view now bound to another row's URL is not
				// given this image.
				iv_content.setTag(defaultPic);
				ImageLoader.getInstance().loadImage(defaultPic,new ImageSize(200, 200), options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						if (iv_content.getTag() == defaultPic) {
							iv_content.setBackgroundDrawable(new BitmapDrawable(loadedImage));
						}
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
				
				viewHolder.iv_video_play.setVisibility(View.VISIBLE);
				viewHolder.iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
				viewHolder.iv_video_play.setTag(itemObj.getVideo());
				viewHolder.iv_video_play.setOnClickListener(new OnClickListener() {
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
			}
			if (itemObj.getItem_title() != null && itemObj.getItem_title().length() > 0 
					&& itemObj.getItem_intro() != null && itemObj.getItem_intro().length() > 0 
					&& itemObj.getItem_thumb() != null && itemObj.getItem_thumb().length() > 0)
			{
				viewHolder.layout_content.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemObj.getItem_thumb(), viewHolder.iv_layout_content, options);
				
				viewHolder.tv_layout_title.setText(itemObj.getItem_title());
				viewHolder.tv_layout_content.setText(itemObj.getItem_intro());
			}else{
			        
				viewHolder.layout_content.setVisibility(View.GONE);
			}
		}
		
		// Endorsement thumbnails get the screen width minus the timeline column, so they fit
		// beside it.
		if (itemObj.getRepresent() != null && itemObj.getRepresent().size() > 0) {
			viewHolder.gv_zuopin.setVisibility(View.VISIBLE);
			updateZuoPin(viewHolder.gv_zuopin, itemObj.getRepresent(),CustomApplication.app.displayMetrics.widthPixels - itemWidth - 20);
		}else{
			viewHolder.gv_zuopin.setVisibility(View.GONE);
		}
		
		viewHolder.tv_zan.setText("点赞");
		viewHolder.tv_zannum.setText(" "+itemObj.getPraise_num());
		viewHolder.tv_pinglun.setText("评论");
		viewHolder.tv_pinglunnum.setText(" "+itemObj.getComment_num());
		
        // The first row starts the timeline line and the last row ends it and hides the bottom
        // marker; a list of one row takes the first branch.
        if (position == 0) {
        	viewHolder.timerlinemarker1.setStyle(MarkerStyle.START_STYLE);
        	viewHolder.timerlinemarker4.setStyle(MarkerStyle.CENTER_STYLE);
        	viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
        }else if (position == list.size() - 1) {
        	viewHolder.timerlinemarker1.setStyle(MarkerStyle.CENTER_STYLE);
        	viewHolder.timerlinemarker4.setStyle(MarkerStyle.END_STYLE);
        	viewHolder.timerlinemarker5.setVisibility(View.INVISIBLE);
        }else {
        	viewHolder.timerlinemarker1.setStyle(MarkerStyle.CENTER_STYLE);
        	viewHolder.timerlinemarker4.setStyle(MarkerStyle.CENTER_STYLE);
        	viewHolder.timerlinemarker5.setVisibility(View.VISIBLE);
        }
        // Tapping a row opens its detail screen with the whole item as an extra, which requires
        // DaodaoItemObject to be Serializable or Parcelable.
        convertView.setOnClickListener(new OnClickListener() {
			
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
	 * Holds the looked-up child views and the five programmatically added timeline markers of one
	 * feed row view.
	 */
	public class ViewHolder {
		ImageView iv_btn_shaixuan;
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
		TextView tv_zan;
		TextView tv_zannum;
		TextView tv_pinglun;
		TextView tv_pinglunnum;
		LinearLayout layout_zan;
		LinearLayout layout_pinglunnum;
		FrameLayout f_layout1;
		FrameLayout f_layout2;
		FrameLayout f_layout3;
		FrameLayout f_layout4;
		FrameLayout f_layout5;
		View zhanwei1;
		View zhanwei2;
		View zhanwei3;
		View zhanwei4;
		View zhanwei5;
		TimerLineMarker timerlinemarker1;
		TimerLineMarker timerlinemarker2;
		TimerLineMarker timerlinemarker3;

		TimerLineMarker timerlinemarker4;

		TimerLineMarker timerlinemarker5;

	}
	
	/**
	 * Lays out a single row of equal square cells, one per URL. Each cell is (totalWidth - gaps) /
	 * 6 wide, so it stays about a sixth of the width whatever the count. Example: totalWidth 900
	 * with 3 items gives (900 - 20) / 6 = 146 px cells and a 146 px high grid.
	 */
	public void updateZuoPin(NoScrollGridView gv_zuopin,ArrayList<String> zuoPinData,int totalWidth) {
		
		int size = zuoPinData.size();
		int itemWidth = (int)(totalWidth - (size - 1) * 10) / 6;
		int itemHeight = itemWidth;
		int gridviewWidth = totalWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,itemHeight);
		params.topMargin = 10;
		params.bottomMargin = 10;
		
		gv_zuopin.setLayoutParams(params);
		gv_zuopin.setColumnWidth(itemWidth);
		gv_zuopin.setHorizontalSpacing(10);
		// NO_STRETCH keeps cells at the computed width instead of spreading them across the grid.
		gv_zuopin.setStretchMode(GridView.NO_STRETCH);
		gv_zuopin.setNumColumns(size);
		ZuopinAdapter zupPinAdapter = new ZuopinAdapter(context, zuoPinData, itemWidth, itemHeight);
		gv_zuopin.setAdapter(zupPinAdapter);
	}
	
	/**
	 * One or two pictures get that many columns so they fill the row; zero pictures or three or
	 * more use three columns.
	 */
	public void updatPicsContent(NoScrollGridView gv_content,ArrayList<HashMap<String, String>> cPicsData) {
		int numColumns = 3;
		if (cPicsData.size() > 0 && cPicsData.size() < 3) {
			numColumns = cPicsData.size();
		}else {
			numColumns = 3;
		}
		gv_content.setNumColumns(numColumns);
		ContentPicsAdapter cpicsAdapter = new ContentPicsAdapter(context, cPicsData);
		gv_content.setAdapter(cpicsAdapter);
	}
	}
	
	/**
	 * Shows endorsement thumbnails as fixed-size rounded images with the description text cleared.
	 */
	class ZuopinAdapter extends BaseAdapter {
		public ArrayList<String> list;
		Context context;
		LayoutInflater layoutInflater;
		private int itemWidth = 300;
		private int itemHeight = 250;
		private DisplayImageOptions options;
		
	public ZuopinAdapter(Context _context,ArrayList<String> _list,int itemWidth,int itemHeight)
	{
		list = _list;
		context = _context;
		layoutInflater = LayoutInflater.from(context);
		
		// Non-positive sizes keep the defaults of 300 x 250 px.
		if (itemWidth > 0) {
			this.itemWidth = itemWidth;
		}
		if (itemHeight > 0) {
			this.itemHeight = itemHeight;
		}
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
				.showImageOnFail(R.drawable.img_loaderror)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.layout_item_dongtai1, null);
			holder.iv_item_pic = (RoundImageView) convertView.findViewById(R.id.iv_item_pic);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_desc.setText("");
		// A fresh size is applied on every bind, so recycled cells always match this adapter's
		// dimensions.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		holder.iv_item_pic.setLayoutParams(params);
		holder.iv_item_pic.setType(0);
		ImageLoader.getInstance().displayImage(list.get(position), holder.iv_item_pic, options);
		return convertView;
	}
	
	class ViewHolder {
		RoundImageView iv_item_pic;
		TextView tv_desc;
	}
	}
	
	/**
	 * Shows a post's pictures in a grid; tapping one opens the full-screen viewer over all
	 * pictures of that post.
	 */
	class ContentPicsAdapter extends BaseAdapter {
		public List<HashMap<String, String>> list;
		Context context;
		LayoutInflater layoutInflater;
		private int itemHeight = 300;
		private DisplayImageOptions options;
		
	public ContentPicsAdapter(Context _context,List<HashMap<String, String>> _list)
	{
		list = _list;
		context = _context;
		layoutInflater = LayoutInflater.from(context);
		
		// With fewer than three pictures, or none, each cell is half the screen tall; otherwise a
		// third. Example: a 1080 px screen gives 540 or 360 px.
		itemHeight = CustomApplication.app.displayMetrics.widthPixels / (list == null || list.size() < 3 ? 2 : 3);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
				.showImageOnFail(R.drawable.img_loaderror).bitmapConfig(Bitmap.Config.RGB_565)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.layout_item_dongtai2, null);
			holder.iv_item_pic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.iv_item_pic.getLayoutParams();
		params.height = itemHeight;
		holder.iv_item_pic.setLayoutParams(params);
		holder.tv_desc.setText("");
		ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_item_pic, options);
		// The position is kept in the tag because the listener is read after the view may have
		// been recycled for another position.
		holder.iv_item_pic.setTag(position);
		holder.iv_item_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				int position = (Integer)v.getTag();
				String s = list.get(position).get("thumb");
				
				Intent in = new Intent();
				in.setClass(context, ShowPicActivity.class);
				// All thumbnail URLs are passed so the viewer can page through them. Since the
				// position is below the array length, the modulo leaves it unchanged.
				String[] pics = new String[list.size()];
				for (int i = 0; i < list.size(); i++)
				{
					pics[i] = list.get(i).get("thumb");
				}
				in.putExtra("pics", pics);
				in.putExtra("index", position % pics.length);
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
	 * Renders each collection as a card with a picture grid, title and work count. A null item is
	 * drawn as the "add collection" entry that opens the publish screen.
	 */
	class ZuopinShowAdapter extends BaseAdapter {
		public List<ZuopinItemObject> list;
		Context context;
		LayoutInflater layoutInflater;
		public int picWidth = 250;
		private DisplayImageOptions options;

	public ZuopinShowAdapter(Context _context,List<ZuopinItemObject> _list)
	{
		list = _list;
		context = _context;
		layoutInflater = LayoutInflater.from(context);
		
		// Each card's pictures are a quarter of the screen tall minus 2dp. Example: 1080 px with
		// dip2px returning 6 gives 270 - 6 = 264 px.
		picWidth = CustomApplication.app.displayMetrics.widthPixels / 4 - DisplayUtil.dip2px(context, 2);
		options = new DisplayImageOptions.Builder()
				// 加载图像失败的情况下，显示这个图片
				.showImageOnFail(0)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.layout_item_zuopinshow, null);
			holder.gv_item_zuopin = (NoScrollGridView) convertView.findViewById(R.id.gv_item_zuopin);
			holder.layout_addzuopin = (LinearLayout) convertView.findViewById(R.id.layout_addzuopin);
			holder.tv_zuopin_desc = (TextView) convertView.findViewById(R.id.tv_zuopin_desc);
			holder.tv_zuopin_num = (TextView) convertView.findViewById(R.id.tv_zuopin_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZuopinItemObject model = (ZuopinItemObject)list.get(position);
		// The null sentinel added by GetUserInfoMoreTask becomes the add entry. Its grid still
		// gets four empty cells, and the publish screen is opened with inType "1".
		if (model == null) {
			holder.layout_addzuopin.setVisibility(View.VISIBLE);
			holder.tv_zuopin_desc.setText("");
			holder.tv_zuopin_num.setText("");
			holder.tv_zuopin_desc.setVisibility(View.GONE);
			holder.tv_zuopin_num.setVisibility(View.GONE);
			ZuopinContentPicsAdapter cpicsAdapter = new ZuopinContentPicsAdapter(context,null, picWidth);
			holder.gv_item_zuopin.setAdapter(cpicsAdapter);
			
			holder.layout_addzuopin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, PublishActivity.class);
					intent.putExtra("inType", "1");
					startActivity(intent);
				}
			});
		}else{
			// The collection's picture list arrives as a list of maps, each with a "thumb" URL.
			ArrayList<HashMap<String, String>> cPicsData = (ArrayList<HashMap<String, String>>) model.getOpus_list();
			holder.layout_addzuopin.setVisibility(View.GONE);
			holder.tv_zuopin_desc.setTextColor(context.getResources().getColor(R.color.grey));
			
			holder.tv_zuopin_desc.setText(model.getTitle());
			holder.tv_zuopin_num.setText(model.getTotal_opus()+"作品");
			holder.tv_zuopin_num.setBackgroundResource(R.drawable.selector_btn_grey13);
			ZuopinContentPicsAdapter cpicsAdapter = new ZuopinContentPicsAdapter(context,cPicsData, picWidth);
			holder.gv_item_zuopin.setAdapter(cpicsAdapter);
		}
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return convertView;
	}
	
	
	class ViewHolder {
		NoScrollGridView gv_item_zuopin;
		LinearLayout layout_addzuopin;
		TextView tv_zuopin_desc;
		TextView tv_zuopin_num;
	}
	}
	
	
	/**
	 * Fills a fixed grid of four picture cells for one collection card. Cells past the end of the
	 * list, or all cells when the list is null, are cleared.
	 */
	class ZuopinContentPicsAdapter extends BaseAdapter {
		public List<HashMap<String, String>> list;
		Context context;
		LayoutInflater layoutInflater;
		private int itemHeight = 300;
		private DisplayImageOptions options;
		
	public ZuopinContentPicsAdapter(Context _context,List<HashMap<String, String>> _list,int picHeight)
	{
		list = _list;
		context = _context;
		layoutInflater = LayoutInflater.from(context);
		
		itemHeight = picHeight;
		options = new DisplayImageOptions.Builder()
				// 加载图像失败的情况下，显示这个图片
				.showImageOnFail(0)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Always four cells, so every card keeps the same shape however many pictures the
		// collection has.
		return 4;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.layout_item_dongtai2, null);
			holder.iv_item_pic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cell height comes from the picWidth handed in by ZuopinShowAdapter.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.iv_item_pic.getLayoutParams();
		params.height = itemHeight;
		holder.iv_item_pic.setLayoutParams(params);
		if (list != null && position < list.size()) {
			holder.tv_desc.setText("");
			holder.tv_desc.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_item_pic, options);
		}else{
			holder.tv_desc.setText("");
			holder.tv_desc.setVisibility(View.GONE);
			// Resource 0 removes any picture left on a recycled cell.
			holder.iv_item_pic.setImageResource(0);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView iv_item_pic;
		TextView tv_desc;
	}
	}
	
	/**
	 * Uploads a file through the generic upload endpoint with the given type string. A failed
	 * status shows the server message, and a missing response shows "请求失败".
	 */
	public class DoUploadTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		String type = "";
		File file = null;
		public DoUploadTask(String type,File file) {
			this.type = type;
			this.file = file;
		}
		@Override
		public boolean TaskMain() {
			
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.upload(type,file);
			return true;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				ResultDataObject obj = (ResultDataObject)dataObj;
				String username = CustomApplication.app.loginObj.getUsername();
				if (obj.getData() != null && obj.getData().size() > 0) {
					String avatar = ((HashMap<String, String>) obj.getData().get(0)).get("url");
				}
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
	
	/**
	 * Uploads a new avatar image for the given user. On success it shows the server message and
	 * reruns GetUserInfoTask so the header loads the new avatar.
	 */
	public class UpdateUploadTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		String username = "";
		File file = null;

		public UpdateUploadTask(String username, File file) {
			this.username = username;
			this.file = file;
		}

		@Override
		public boolean TaskMain() {

			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Sends the cropped file written in onActivityResult as the avatar of the given
			// account.
			dataObj = interfaces.edit_avatar(username, file);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				
				UtilsToast.showToastShort(context, dataObj.getMessage());
				// The header is refreshed only after the server confirms, because the new avatar
				// URL comes from the user-info response.
				TaskRunBackground.RunTaskWithMsg(context, new GetUserInfoTask(),
						context.getResources().getString(R.string.message_loading));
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
}
