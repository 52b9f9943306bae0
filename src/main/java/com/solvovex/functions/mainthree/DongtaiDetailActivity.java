/*
 * Shows one item's detail screen and its social actions. init reads the serialized "model" extra
 * into itemObj and binds views; onCreate then starts GetDaodetailTask, whose success handler
 * stores the first server record in modelObj and rebuilds the card, praise row, support row,
 * comments and bottom menu in that order. Bottom-menu taps lead to the praise, comment, support
 * and gift flows, each a dialog followed by a TaskBackgroundListener run through
 * TaskRunBackground; successful praise and comment rerun the detail task, so every section is
 * rebuilt from fresh data. itemObj supplies the ids for the detail, praise and comment requests,
 * while modelObj is null until the first fetch succeeds and then feeds rendering, support and gift
 * sending. isCanZhichi is set during rendering and decides whether the menu has a support entry,
 * and so what each menu position means.
 */
package com.solvovex.functions.mainthree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.pay.AppAlipayUtil;
import com.alipay.sdk.pay.AppAlipayUtil.OnPayListener;
import com.solvovex.CustomApplication;
import com.solvovex.ShowPicActivity;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.adapter.LiwuAdapter;
import com.solvovex.functions.mainfirst.PinglunListActivity;
import com.solvovex.functions.mainfirst.ZanListActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DaodaoItemListObject;
import com.solvovex.http.model.DaodaoItemObject;
import com.solvovex.http.model.OrderBaseObject;
import com.solvovex.http.model.OrderObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.UtilShareSDK;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.LoveFrameLayout;
import com.solvovex.util.view.NoScrollGridView;
import com.solvovex.util.view.NoScrollListView;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener;
import com.jungly.gridpasswordview.PasswordType;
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

import xrz.solvovex.R;

/**
 * The unqualified context and tintManager used throughout are not declared in this class, so they
 * come from BaseBarTintActivity or its ancestors.
 */
public class DongtaiDetailActivity  extends BaseBarTintActivity implements OnClickListener{
	private View layout_dongtai;
	private RoundImageView riv_head_pic;
	private TextView tv_nickname,tv_daiyan,tv_shenjia,tv_zan,tv_pinglun;
	private ImageView iv_flag;
	private NoScrollGridView gv_zuopin;
	FrameLayout f_layout1;
	FrameLayout f_layout2;
	FrameLayout f_layout5;
	private FrameLayout f_layout3,f_layout4;
	private TextView tv_content,tv_layout_title,tv_layout_content;
	private ImageView iv_layout_content;
	private LinearLayout layout_content;
	private LinearLayout layout_zanzpinglun; 
	private NoScrollGridView nsgv_zan;
	/**
	 * Holds at most seven praise entries taken from modelObj. The grid listeners compare click
	 * positions against its size, so once it reaches seven the last cell opens the full list
	 * instead of a profile.
	 */
	private List<HashMap<String, String>> zanData;
	private ArrayList<HashMap<String,String>> mList;
	private ZanNSGViewAdapter zanAdapter;
	private NoScrollListView lv_pinglun;
	private List<HashMap<String, String>> commitsData;
	private CommitsAdapter commitsAdapter;
	private NoScrollGridView nsgv_menu_bottom;
	private MenuBottomAdapter menuAdapter;
	private List<HashMap<String, String>> menuData;
	private ScrollView sc_mainview;
	private LoveFrameLayout loveLayout;
	
	private TextView tv_zhichi,tv_yichouji,tv_daichouji;
	private NoScrollGridView gv_content;
	private ImageView iv_content;
	private ImageView iv_video_play;
	
	/**
	 * Support entries from modelObj, capped at seven the same way as zanData.
	 */
	private List<HashMap<String, String>> zhichiData;
	private NoScrollGridView nsgv_zhichi;
	private ZhichiNSGViewAdapter zhichiAdapter;
	private TextView tv_more;
	private LinearLayout layout_more;
	
	private CustomTopBar id_topbar;
	/**
	 * 定时器
	 */
	Timer timer = null;
	Handler handler = null;
	CountDownTimer downTimer = null;
	
	/**
	 * Item passed in the "model" extra. Its dao id keys the detail, praise and comment requests,
	 * its itemid builds the share link, and its username is used when the header avatar is tapped.
	 */
	DaodaoItemObject itemObj = null;
	/**
	 * Server copy of the item. It is null until GetDaodetailTask first succeeds and is replaced on
	 * each later success. The "more comments" click does nothing while it is null, and the support
	 * and send-gift requests read it.
	 */
	DaodaoItemObject modelObj = null;
	private LinearLayout layout_zhichi;
	private Handler myHandler;

	/**
	 * Rewritten by updateUI from whether modelObj has a non-empty itemid. updateBottomMenuData
	 * reads it to add or drop the support entry, and the menu listener reads it to decide what
	 * position 2 does, so both must see the value from the same refresh.
	 */
	boolean isCanZhichi = true;
	
	/**
	 * Latest complete pay password from the purchase dialog. It is reset to an empty string each
	 * time that dialog opens, so an earlier entry cannot be resubmitted.
	 */
	String payword = "";
	/**
	 * Type code sent with comment and praise requests. Each of those tasks overwrites it ("1" for
	 * comments, "2" for praise) just before its request, so its starting value never reaches the
	 * server.
	 */
	String currenType = "2";
	/**
	 * init must run first because it reads the extra and binds every view the detail callback
	 * later fills. The keyboard handler is created before any dialog can post to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongtai_detail);
		
		init();
		
		// Keyboard control for the dialogs. what 18 hides the soft input using the window's token,
		// and what 17 toggles it. Both act only while the input method reports
		// itself active.
		myHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				InputMethodManager imm = ( InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				boolean isOpen=imm.isActive();
				switch(msg.what){
				case 18:
					if(isOpen)
						((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					break;
				case 17:
					if(isOpen)
						((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				}
				super.handleMessage(msg);
				
			}
			
		};
		
		// If the extra was missing, init has already called finish() and itemObj stays null, so no
		// request is started.
		if(itemObj!=null)
			TaskRunBackground.RunTaskWithMsg(context, new GetDaodetailTask(), context.getResources().getString(R.string.message_loading));
	}

	

	/**
	 * Each time the activity becomes visible, the status bar takes the header drawable at full
	 * alpha; onDestroy below sets resource 0 and alpha 0.
	 */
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



	/**
	 * Reads the "model" extra and ends the activity when it is absent. Otherwise it configures the
	 * top bar and binds the card views inside layout_item_dongtai plus the praise, support,
	 * comment and menu sections of the activity layout. Lists start empty and no adapter is set
	 * here, so nothing is drawn until the detail request returns.
	 */
	public void init(){
		itemObj = (DaodaoItemObject) getIntent().getSerializableExtra("model"); 
		if(itemObj==null){
			finish();
		}else{
			
			id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
			id_topbar.setTopbarTitle("详情");
			id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
			id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
			id_topbar.setTopbarRightLayoutHide();
			id_topbar.setTopbarColor(getResources().getColor(R.color.white));
			id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
			id_topbar.setLeftBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_fenxiang);
			id_topbar.setRightBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared link is AppConstants.URL_huodong with itemObj's itemid appended
					// directly, no separator added.
					UtilShareSDK.showShare(context, "来自身价分享", "", AppConstants.URL_huodong+itemObj.getItemid());
					
				}
			});
			
			
			
			
			mList = new ArrayList<HashMap<String,String>>();
			
			sc_mainview = (ScrollView)findViewById(R.id.sc_mainview);
			loveLayout = (LoveFrameLayout)findViewById(R.id.loveLayout);
			layout_dongtai = findViewById(R.id.layout_item_dongtai);
			riv_head_pic = (RoundImageView)layout_dongtai.findViewById(R.id.riv_head_pic);
			iv_flag = (ImageView)layout_dongtai.findViewById(R.id.iv_flag);
			tv_nickname = (TextView)layout_dongtai.findViewById(R.id.tv_nickname);
			tv_daiyan = (TextView)layout_dongtai.findViewById(R.id.tv_daiyan);
			tv_shenjia = (TextView)layout_dongtai.findViewById(R.id.tv_shenjia);
			tv_daiyan.setTextColor(getResources().getColor(R.color.color_light_blue));
			tv_daiyan.setBackgroundResource(R.drawable.selector_btn_light_blue);
			tv_shenjia.setTextColor(getResources().getColor(R.color.color_green_yellow));
			tv_shenjia.setBackgroundResource(R.drawable.selector_btn_green_yellow);
			
			gv_zuopin = (NoScrollGridView)layout_dongtai.findViewById(R.id.gv_zuopin);
			
			f_layout1 = (FrameLayout)layout_dongtai.findViewById(R.id.f_layout1);
			f_layout2 = (FrameLayout)layout_dongtai.findViewById(R.id.f_layout2);
			f_layout5 = (FrameLayout)layout_dongtai.findViewById(R.id.f_layout5);
			
			f_layout3 = (FrameLayout)layout_dongtai.findViewById(R.id.f_layout3);
			f_layout4 = (FrameLayout)layout_dongtai.findViewById(R.id.f_layout4);
			// Two frames of the shared card layout are hidden, and nothing else on this screen
			// shows them again.
			f_layout3.setVisibility(View.GONE);
			f_layout4.setVisibility(View.GONE);
			tv_content = (TextView)layout_dongtai.findViewById(R.id.tv_content);
			gv_content = (NoScrollGridView)layout_dongtai.findViewById(R.id.gv_content);
			iv_content = (ImageView)layout_dongtai.findViewById(R.id.iv_content);
			iv_video_play = (ImageView)layout_dongtai.findViewById(R.id.iv_video_play);
			
			layout_content = (LinearLayout)layout_dongtai.findViewById(R.id.layout_content);
			iv_layout_content = (ImageView)layout_dongtai.findViewById(R.id.iv_layout_content);
			tv_layout_title = (TextView)layout_dongtai.findViewById(R.id.tv_layout_title);
			tv_layout_content = (TextView)layout_dongtai.findViewById(R.id.tv_layout_content);
			layout_zanzpinglun= (LinearLayout)layout_dongtai.findViewById(R.id.layout_zanzpinglun);
			
			
			/** 点赞数据初始化*/
			layout_zanzpinglun.setVisibility(View.GONE);
			tv_zan = (TextView)findViewById(R.id.tv_ddzan);
			nsgv_zan = (NoScrollGridView)findViewById(R.id.nsgv_zan);
			zanData = new ArrayList<HashMap<String,String>>();
			
			/**支持信息初始化*/
			layout_zhichi= (LinearLayout)findViewById(R.id.layout_zhichi);
			tv_zhichi = (TextView)findViewById(R.id.tv_zhichi);
			tv_yichouji = (TextView)findViewById(R.id.tv_yichouji);
			tv_daichouji = (TextView)findViewById(R.id.tv_daichouji);
			nsgv_zhichi = (NoScrollGridView)findViewById(R.id.nsgv_zhichi);
			zhichiData = new ArrayList<HashMap<String,String>>();
			
			/**评论信息初始化*/
			tv_pinglun = (TextView)findViewById(R.id.tv_ddpinglun);
			lv_pinglun = (NoScrollListView)findViewById(R.id.lv_pinglun);
			commitsData = new ArrayList<HashMap<String,String>>();
			
			layout_more= (LinearLayout)findViewById(R.id.layout_more);
			tv_more = (TextView) findViewById(R.id.tv_more);
			
			/** 底部菜单功能初始化*/
			nsgv_menu_bottom = (NoScrollGridView)findViewById(R.id.nsgv_menu_bottom);
			menuData = new ArrayList<HashMap<String,String>>();
			
			
			
			// Placeholder listener: no adapter is attached yet, and updateZanData replaces it once
			// data arrives. Meanwhile the last index would open ZanListActivity without any
			// extras, and other positions only toast the index.
			nsgv_zan.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position == zanData.size()-1){
						Intent intent = new Intent();
						intent.setClass(context, ZanListActivity.class);
						startActivity(intent);
					}else{
						UtilsToast.showToastShort(context, position+"");
					}
				}
			});
			
			// Every menu action requires login; signed-out users go through goLoginOrRegister and
			// nothing else happens.
			nsgv_menu_bottom.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
					if(!CustomApplication.app.isLogin){
						goLoginOrRegister(null,5,0);
					}else{
					
						// Positions depend on isCanZhichi. With the support entry, positions 0 to
						// 3 are praise, comment, support and gift. Without it there are three
						// entries and position 2 is gift, which is why the false branch below
						// starts DaoGiftTask.
						if(position==0){
									// Matches the menu height computed in updateBottomMenuData. On
									// a 1080 px wide screen: 1080/4 = 270, minus 5 = 265, /4 = 66,
									// *3 = 198.
									int itemHeight = ((CustomApplication.app.displayMetrics.widthPixels/4)-5)/4*3;
									loveLayout.setStartY(itemHeight);
									loveLayout.setmWidth(CustomApplication.app.displayMetrics.widthPixels/4);
									int[] pos = new int[2];
									view.getLocationOnScreen(pos);
									// Start point is half a quarter-width cell left of the tapped
									// cell and one menu height above it. With width 1080 the x
									// shift is (270-5)/2 = 132, so a cell at x = 540 gives 408,
									// and a cell at y = 1700 gives 1502.
									int posx = pos[0]-(((CustomApplication.app.displayMetrics.widthPixels/4)-5  )/2);
									int posy = pos[1]-itemHeight;
									
									loveLayout.addLove(posx, posy);
									loveLayout.addLove(posx, posy);
									loveLayout.addLove(posx, posy);
									loveLayout.addLove(posx, posy);
									loveLayout.addLove(posx, posy);
									loveLayout.addLove(posx, posy);
									
									// The praise request always follows the local effect. On
									// success GetDaoPraiseTask reruns the detail task, so counts
									// come from the server rather than being incremented here.
									TaskRunBackground.RunTaskWithMsg(context, new GetDaoPraiseTask(), context.getResources().getString(R.string.message_loading));
						}else if (position==1){
									showPinglunDialog();
								
						}else if (position==2){
							
							// True means the menu has four entries and position 2 is the support
							// entry.
							if(isCanZhichi){
								showZhichiDialog();
							}else{
								TaskRunBackground.RunTaskWithMsg(context, new DaoGiftTask(), context.getResources().getString(R.string.message_loading));
							}
							
						}else if (position==3){
							// Position 3 exists only with four entries, that is when support is
							// offered, and is then the gift entry.
							TaskRunBackground.RunTaskWithMsg(context, new DaoGiftTask(), context.getResources().getString(R.string.message_loading));
						}
					}
				}
			});
			
			// The activity itself handles this click in onClick.
			layout_more.setOnClickListener(this);
		}
	}
	
	
	
	/**
	 * Only layout_more is handled. It opens PinglunListActivity for modelObj's dao id with type
	 * "2"; before the first successful fetch the tap is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_more:
			if(modelObj!=null){
				Intent intent = new Intent();
				intent.setClass(context, PinglunListActivity.class);
				intent.putExtra("itemid", modelObj.getDao_id());
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Turns milliseconds into "HH:MM:SS", each part padded to two digits. 3723000 ms is 3723 s,
	 * giving hour 1, min 62 % 60 = 2 and sec 3, so "01:02:03". Hours of 100 or more print all
	 * their digits and are not wrapped.
	 */
	private String transtimetostr(long seekIndex) {

		long sec = 0,min=0,hour = 0;
			long seekip = seekIndex / 1000;
			hour = seekip / 3600;
			min = (seekip / 60) % 60;
			sec = seekip % 60;
		String second = "";
		second = ((hour >= 10)?(hour+""):("0"+hour))+":"+((min>=10)?(min+""):("0"+min))+":"+((sec>=10)?sec+"":("0"+sec));
		return second;
	}
	
	/**
	 * Comment entry dialog: the title and OK button are hidden, and only the send icon submits.
	 * Blank or whitespace-only text shows a toast and leaves the dialog open. Otherwise the dialog
	 * closes and GetDaoCommentTask posts the text as typed, surrounding spaces included.
	 */
	public void showPinglunDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pinglun, null);
		
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context)
									.setCancelable(true)
									.create();
		
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		LinearLayout layout_input = (LinearLayout)view.findViewById(R.id.layout_input);
		final EditText et_message = (EditText)view.findViewById(R.id.et_message);
		Button ok = (Button)view.findViewById(R.id.commit_btn);
		ImageView iv_fasong = (ImageView)view.findViewById(R.id.iv_fasong);
		
		// Stretches the input row to the full screen width; the cast requires the row's parent in
		// dialog_pinglun to be a LinearLayout.
		LayoutParams params = (LayoutParams) layout_input.getLayoutParams();
		params.width=CustomApplication.app.displayMetrics.widthPixels;
		layout_input.setLayoutParams(params);
		
		title.setText("");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setVisibility(View.GONE);
		ok.setVisibility(View.GONE);
		iv_fasong.setVisibility(View.VISIBLE);
		iv_fasong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message = et_message.getText().toString();
				if(message.trim().length()==0){
					UtilsToast.showToastShort(context, "内容不能为空");
				}else{
					mModifyDialog.dismiss();
					TaskRunBackground.RunTaskWithMsg(context, new GetDaoCommentTask(message), context.getResources().getString(R.string.message_loading));
				}
			}
		});
		
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no text editor in its own content.
		// Clearing it after the custom view is set lets the EditText raise the soft keyboard.
		mModifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Closing the dialog by any path posts what 18, so the keyboard is hidden once the dialog
		// is gone.
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				Message msg = new Message();
				msg.what = 18;
				myHandler.sendMessage(msg);
			}
		});
		// Focus is requested first so the delayed toggle below opens the keyboard for this field;
		// the 200 ms gap lets the dialog window come up before the toggle runs.
		et_message.requestFocus();
		Message msg = new Message();
		msg.what = 17;//延时点开
		myHandler.sendMessageDelayed(msg, 200);
	}
	
	/**
	 * Gift picker: every gift sits in one horizontal row inside a HorizontalScrollView. Picking a
	 * gift whose "number" is above zero closes the dialog and sends it. Zero or less closes it and
	 * asks whether to buy.
	 */
	public void showSongLiDialog(final ArrayList<HashMap<String,String>> liwuData){
		LayoutInflater inflater  = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.dialog_songli, null);
		
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context)
									.setCancelable(true)
									.create();
		
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
		
		HorizontalScrollView hsv_liwu = (HorizontalScrollView)view.findViewById(R.id.layout_hsv_liwu);
		
		GridView grid_liwu = (GridView)view.findViewById(R.id.grid_liwu);
		
		title.setText("");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setVisibility(View.GONE);
		
		iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
			
		});
		
		int size = liwuData.size();
		
		// Three cells fit per screen width after 30 px of gaps. With width 1080 the item is
		// (1080-30)/3 = 350 and the height (350/6)*7 = 58*7 = 406, with integer division first.
		// Grid width is (350+10)*size-10, so five gifts give 1790 px and the row scrolls.
		int itemWidth = (CustomApplication.app.displayMetrics.widthPixels - 30)/3;
		int itemHeight = (itemWidth/6)*7;
		int gridviewWidth = (itemWidth+10)   * size-10;
		LayoutParams params = new LayoutParams(gridviewWidth,LayoutParams.MATCH_PARENT);
		params.topMargin = 10;
		params.bottomMargin = 10;
		params.leftMargin = 10;
		params.rightMargin = 10;
		grid_liwu.setLayoutParams(params);
		grid_liwu.setColumnWidth(itemWidth);
		grid_liwu.setHorizontalSpacing(10);
		grid_liwu.setStretchMode(GridView.NO_STRETCH);
		// One column per gift, so every gift lands in the single row.
		grid_liwu.setNumColumns(liwuData.size());
		LiwuAdapter liwuAdapter = new LiwuAdapter(context, liwuData,itemWidth,itemHeight);
		grid_liwu.setAdapter(liwuAdapter);
		grid_liwu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					// A missing or non-numeric "number" makes parseInt throw
					// NumberFormatException. The catch below shows a toast and the dialog stays
					// open.
					int num = Integer.parseInt(liwuData.get(position).get("number"));
					final String liwuId = liwuData.get(position).get("itemid");
					if(num>0){
						mModifyDialog.dismiss();
						TaskRunBackground.RunTaskWithMsg(context, new DaoSendGiftTask(liwuId), context.getResources().getString(R.string.message_loading));
					}else{
						mModifyDialog.dismiss();
						// Hands the gift id on to the buy confirmation.
						showDialog(liwuId);
					}
				}catch(NumberFormatException ex){
					ex.printStackTrace();
					UtilsToast.showToastShort(context, "数量异常");
				}
			}
			
		});
		
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		
	}
	
	
	/**
	 * Confirmation for a gift the user has none of. OK closes this dialog and opens the purchase
	 * dialog for the same id; cancel only closes it.
	 */
	public void showDialog(final String itemid){
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		Button ok = (Button)view.findViewById(R.id.commit_btn);
		Button cancel = (Button)view.findViewById(R.id.cancel_btn);
		title.setText("数量不足,是否购买？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		ok.setText("确定");
		cancel.setText("取消");
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
               mModifyDialog.dismiss();
               showBugGiftDialog(itemid);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
	}
	
	/**
	 * Buys the chosen gift. TaskMain calls buy_gift with the current username, the captured pay
	 * password and the gift id. OnTaskSuccess shows the server's message whether the status is 1
	 * or not, or a generic failure toast when nothing came back. It neither reopens the gift list
	 * nor refreshes the detail.
	 */
	public class BuyGiftTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String liwuId = "";
		/**
		 * Shadows the activity's payword. The constructor stores the value present at click time,
		 * so later dialogs cannot change what this task sends.
		 */
		String payword = "";
		public BuyGiftTask(String liwuId,String payword){
			this.liwuId = liwuId;
			this.payword = payword;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.buy_gift(CustomApplication.app.loginObj.getUsername(),payword,liwuId);
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if(dataObj!=null&&dataObj.getStatus() ==1 ){
				 UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
				if(dataObj!=null){
					 UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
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
	 * Purchase dialog built on the same layout as the support dialog: the word and amount fields
	 * are hidden and the numeric password grid is shown. OK only checks that a complete password
	 * was entered, then closes the dialog and starts BuyGiftTask.
	 */
	public void showBugGiftDialog(final String itemid){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_third_detail1, null);
		
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context)
									.setCancelable(true)
									.create();
		
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		
		LayoutParams params_title = (LayoutParams) title.getLayoutParams();
		// Title width is four fifths of the screen, computed as width/5*4: 1080/5*4 = 864. The
		// cast requires the title's parent to be a LinearLayout.
		params_title.width = CustomApplication.app.displayMetrics.widthPixels/5  * 4;
		title.setLayoutParams(params_title);
		final EditText et_zhichi_word = (EditText)view.findViewById(R.id.et_zhichi_word);
		final EditText et_zhichi_money = (EditText)view.findViewById(R.id.et_zhichi_money);
		final LinearLayout layout_gpv = (LinearLayout)view.findViewById(R.id.layout_gpv);
		final GridPasswordView gpv_normal = (GridPasswordView)view.findViewById(R.id.gpv_normal);
		
		layout_gpv.setVisibility(View.VISIBLE);
		gpv_normal.setPasswordType(PasswordType.NUMBER);
		et_zhichi_word.setVisibility(View.GONE);
		et_zhichi_money.setVisibility(View.GONE);
		payword="";
		
		gpv_normal.setOnPasswordChangedListener(new OnPasswordChangedListener(){

			       @Override
			    public void onTextChanged(String psw) {
			    }

			    // Only a finished entry is stored, because onTextChanged ignores edits. A partly
			    // typed code leaves payword empty, and deleting digits after finishing keeps the
			    // last complete value.
			    @Override
			    public void onInputFinish(String psw) {
			        payword = psw;
			    }
			}); 
		
		
		Button ok = (Button)view.findViewById(R.id.commit_btn);
		title.setText("充值");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setVisibility(View.VISIBLE);
		et_zhichi_word.setVisibility(View.GONE);
		et_zhichi_money.setInputType(InputType.TYPE_CLASS_NUMBER);
		ok.setText("确定");
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String word = et_zhichi_word.getText().toString();
				String money = et_zhichi_money.getText().toString();
				
				// An empty payword means the grid has not reported a finished entry since this
				// dialog opened.
				if(payword.length()==0){
					UtilsToast.showToastShort(context, "支付密码不能为空");
				}else{
					mModifyDialog.dismiss();
					
					// The password is checked only for emptiness here; anything else about it is
					// left to the server's response.
					TaskRunBackground.RunTaskWithMsg(context, new BuyGiftTask(itemid,payword), context.getResources().getString(R.string.message_loading));
				}
				
			}
		});
		
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		mModifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				Message msg = new Message();
	            msg.what = 18;     	
	            myHandler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Support dialog: the amount must be non-blank, parse as a float and be above zero, otherwise
	 * a toast shows and the dialog stays open. DaoSupportTask receives the raw text, not the
	 * parsed number: "12.5" is sent as "12.5", while "", "abc", "0" and "-1" are rejected.
	 */
	public void showZhichiDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_third_detail1, null);
		
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context)
									.setCancelable(true)
									.create();
		
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		final EditText et_zhichi_word = (EditText)view.findViewById(R.id.et_zhichi_word);
		final EditText et_zhichi_money = (EditText)view.findViewById(R.id.et_zhichi_money);
		
		Button ok = (Button)view.findViewById(R.id.commit_btn);
		title.setText("看，那个支持我的人好帅！");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setVisibility(View.VISIBLE);
		et_zhichi_word.setVisibility(View.GONE);
		et_zhichi_money.setInputType(InputType.TYPE_CLASS_NUMBER);
		ok.setText("支持");
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String word = et_zhichi_word.getText().toString();
				String money = et_zhichi_money.getText().toString();
				if(money.trim().length()==0){
					UtilsToast.showToastShort(context, "金额不能为空");
				}else{
					float price = 0;
					try{
						// Float.parseFloat ignores surrounding whitespace, so " 5 " passes the
						// checks and is sent with its spaces.
						price = Float.parseFloat(money);
					}catch(NumberFormatException e){
						e.printStackTrace();
						UtilsToast.showToastShort(context, "请输入正确的金额");
						return;
					}
					if(price<=0){
						UtilsToast.showToastShort(context, "请输入正确的金额");
					}else{
						mModifyDialog.dismiss();
						
						// The dialog closes before the request runs, so after a failed request the
						// user reopens it from the menu.
						TaskRunBackground.RunTaskWithMsg(context, new DaoSupportTask(money), context.getResources().getString(R.string.message_loading));
					}
				}
				
			}
		});
		
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		mModifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				Message msg = new Message();
	            msg.what = 18;     	
	            myHandler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Fills the item card from modelObj: avatar and flag sizes, name, counts, the support block,
	 * the works strip, the embedded item block and the main content chosen by type. It also sets
	 * isCanZhichi, so it has to run before updateBottomMenuData.
	 */
	public void updateUI(){
		
		// Avatar edge is dip2px(60) minus 20. If that conversion gives 180 px, the avatar is 160
		// px square with 10 px margins and the flag is 80 px.
		int itemWidth = ( DisplayUtil.dip2px( context, 60 ) ) - 20;
		
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) riv_head_pic.getLayoutParams();
		params1.width = itemWidth;
		params1.height = itemWidth;
		params1.leftMargin = 10;
		params1.rightMargin = 10;
		params1.topMargin = 10;
		params1.bottomMargin = 10;
		riv_head_pic.setLayoutParams(params1);
		riv_head_pic.setType(0);
		riv_head_pic.setPadding(5, 10, 5, 10);
		
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)iv_flag.getLayoutParams();
		params2.width = itemWidth/2;
		params2.height = itemWidth/2;
		iv_flag.setLayoutParams(params2);
		iv_flag.setVisibility(View.GONE);
		tv_nickname.setText(modelObj.getNickname());
		
		tv_daiyan.setText("代言 "+modelObj.getRepresent_num());
		tv_shenjia.setText("身价 ¥"+modelObj.getWorth());
		
		
		// The support block appears only for a non-empty itemid; otherwise the block is hidden and
		// isCanZhichi cleared, which also removes the menu entry on the next menu rebuild.
		if(modelObj.getItemid()!=null && modelObj.getItemid().length()>0){
			layout_zhichi.setVisibility(View.VISIBLE);
			isCanZhichi=true;
			tv_zhichi.setText(" "+modelObj.getWant_order());
			tv_yichouji.setText("已筹集：¥"+modelObj.getWant_money());
			tv_daichouji.setText("待筹集：¥"+modelObj.getWant_limit());
		}else{
			layout_zhichi.setVisibility(View.GONE);
			isCanZhichi=false;
		}
		
		tv_zan.setText(" "+modelObj.getPraise_num());
		tv_pinglun.setText(" "+modelObj.getComment_num());
		
		
		DisplayImageOptions	options = new DisplayImageOptions
				.Builder()
				.showImageOnLoading( R.drawable.img_loading ) //设置图片在下载期间显示的图片
				.showImageForEmptyUri( R.drawable.img_loaderror )//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail( R.drawable.img_loaderror )  //设置图片加载或解码过程中发生错误显示的图片			
				.cacheInMemory( true )  //设置下载的图片是否缓存在内存中
				.cacheOnDisc( true )  //设置下载的图片是否缓存在SD卡中
				.build();
		ImageSize imageSize = new ImageSize(200, 200);
		// Loads the avatar at a 200x200 target and sets it in the callback. The options cache it
		// in memory and on disk and show placeholders while loading or on error.
		ImageLoader.getInstance().loadImage(modelObj.getAvatar(), imageSize, options, new SimpleImageLoadingListener(){
			   @Override
			   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			       super.onLoadingComplete(imageUri, view, loadedImage);       
			        //这里的loadedImage就是已经在线程中加载好的bitmap图片
			       
			        riv_head_pic.setImageBitmap(loadedImage);    
			   }
		});
		
		riv_head_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CustomApplication.app.isLogin){
					Intent intent = new Intent();
					intent.setClass(context, PersonInfoActivity.class);
					// Uses itemObj's username from the intent, not modelObj's.
					intent.putExtra("username", itemObj.getUsername());
					context.startActivity(intent);
				}else{
					Intent intent=new Intent();
					intent.setClass(context, LoginAndRegisterActivity.class);
					intent.putExtra("intType", 5);
					intent.putExtra("fromTo",0);
					context.startActivity(intent);
				}
			}
		});
		
		//作品信息
		if( modelObj.getRepresent() != null && modelObj.getRepresent().size() > 0 )
		{
			gv_zuopin.setVisibility(View.VISIBLE);
			// The works strip gets the screen width minus the avatar column: 1080 - 160 - 20 = 900
			// px, which updateZuoPin splits into six cells.
			updateZuoPin( modelObj.getRepresent(), CustomApplication.app.displayMetrics.widthPixels- itemWidth-20 );
		}else{
			gv_zuopin.setVisibility(View.GONE);
		}
		
		//作品说明
		if("3".equals(modelObj.getStyle())){
			// Style "3" first makes all four parts visible, then hides only the outer block when
			// the title, intro or thumb is missing, leaving the inner views visible inside it.
			layout_content.setVisibility(View.VISIBLE);
			iv_layout_content.setVisibility(View.VISIBLE);
			tv_layout_title.setVisibility(View.VISIBLE);
			tv_layout_content.setVisibility(View.VISIBLE);
			
			if(modelObj.getItem_title()==null || modelObj.getItem_title().length()==0
					|| modelObj.getItem_intro()==null || modelObj.getItem_intro().length()==0
					|| modelObj.getItem_thumb()==null || modelObj.getItem_thumb().length()==0){
				layout_content.setVisibility(View.GONE);
			}else{
				layout_content.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(modelObj.getItem_thumb(), new ImageSize(200,200),options,new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						iv_layout_content.setImageBitmap(loadedImage);
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
				tv_layout_title.setText(modelObj.getItem_title());
				tv_layout_content.setText(modelObj.getItem_intro());
			}
			
		}else{

			// For other styles the same three-field test applies, but a miss also hides the
			// thumbnail view and a hit makes all four parts visible.
			if(modelObj.getItem_title()==null || modelObj.getItem_title().length()==0
					|| modelObj.getItem_intro()==null || modelObj.getItem_intro().length()==0
					|| modelObj.getItem_thumb()==null || modelObj.getItem_thumb().length()==0){
				layout_content.setVisibility(View.GONE);
				iv_layout_content.setVisibility(View.GONE);
			}else{
				layout_content.setVisibility(View.VISIBLE);
				iv_layout_content.setVisibility(View.VISIBLE);
				tv_layout_title.setVisibility(View.VISIBLE);
				tv_layout_content.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(modelObj.getItem_thumb(), new ImageSize(200,200),options,new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						iv_layout_content.setImageBitmap(loadedImage);
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
				tv_layout_title.setText(modelObj.getItem_title());
				tv_layout_content.setText(modelObj.getItem_intro());
			}
		}
		
		
		
		
		
		// Content by type: "1" is text only; "2" is text plus the picture grid; "3" is text, cover
		// and play button; "4" is the picture grid only; "5" is cover and play button without
		// text. Any other value shows each part only when its data is present.
		if( "1".equals(modelObj.getType()) ) {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(modelObj.getContent());
			iv_content.setVisibility(View.GONE);
			iv_video_play.setVisibility(View.GONE);
			gv_content.setVisibility(View.GONE);
			
		}else if( "2".equals(modelObj.getType()) ) {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(modelObj.getContent());
			iv_content.setVisibility(View.GONE);
			iv_video_play.setVisibility(View.GONE);
			gv_content.setVisibility(View.VISIBLE);
			updatPicsContent(gv_content, modelObj.getThumb());
			
		}else if( "3".equals(modelObj.getType()) ) {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(modelObj.getContent());
			iv_content.setVisibility(View.VISIBLE);
			gv_content.setVisibility(View.GONE);
			ImageLoader.getInstance().loadImage(modelObj.getDefault_pic(), new ImageSize(200,200),options,new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					iv_content.setImageBitmap(loadedImage);
					
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			iv_video_play.setVisibility(View.VISIBLE);
			iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
			// The video URL travels in the button's tag, and the listener reads it from the
			// clicked view, so the URL is the one set during this refresh.
			iv_video_play.setTag(modelObj.getVideo());
			iv_video_play.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(CustomApplication.app.isLogin){
						
						String videlUrl = v.getTag().toString();

						Intent in = new Intent();
						in.setClass(context, VideoViewBuffer.class);
						in.putExtra("VideoPath", videlUrl);
						startActivity(in);
					}else{
						// Signed-out users are sent to login instead of the player.
						goLoginOrRegister(v,5,0);	
					}
				}
			});
			
		}else if( "4".equals(modelObj.getType()) ) {
			tv_content.setVisibility(View.GONE);
			iv_content.setVisibility(View.GONE);
			iv_video_play.setVisibility(View.GONE);
			gv_content.setVisibility(View.VISIBLE);
			updatPicsContent(gv_content, modelObj.getThumb());
			
		}else if( "5".equals(modelObj.getType()) ) {
			tv_content.setVisibility(View.GONE);
			iv_content.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(modelObj.getDefault_pic(), new ImageSize(200,200),options,new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					iv_content.setImageBitmap(loadedImage);
					
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			
			iv_video_play.setVisibility(View.VISIBLE);
			iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
			iv_video_play.setTag(modelObj.getVideo());
			iv_video_play.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(CustomApplication.app.isLogin){
						String videlUrl = v.getTag().toString();
						
						Intent in = new Intent();
						in.setClass(context, VideoViewBuffer.class);
						in.putExtra("VideoPath", videlUrl);
						startActivity(in);
					}else{
						goLoginOrRegister(v,5,0);	
					}
				}
			});
			
			gv_content.setVisibility(View.GONE);
		}else{
			// Fallback for other types: text, grid and cover are each shown only when their data
			// is non-empty.
			if(modelObj.getContent()==null || modelObj.getContent().length()==0){
				tv_content.setVisibility(View.GONE);
			}else{
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText(modelObj.getContent());
			}
			if(modelObj.getThumb()==null || modelObj.getThumb().size()==0){
				gv_content.setVisibility(View.GONE);
			}else{
				gv_content.setVisibility(View.VISIBLE);
				updatPicsContent(gv_content, modelObj.getThumb());
			}
			if(modelObj.getDefault_pic()==null || modelObj.getDefault_pic().length()==0){
				iv_content.setVisibility(View.GONE);
			}else{
				iv_content.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(modelObj.getDefault_pic(), new ImageSize(200,200),options,new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Here the bitmap becomes the view's background, whereas types "3" and "5"
						// set it as the image.
						iv_content.setBackgroundDrawable(new BitmapDrawable(loadedImage));
						
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
				// In this branch the play button is shown whenever a cover exists, with getVideo()
				// as its tag.
				iv_video_play.setVisibility(View.VISIBLE);
				iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
				iv_video_play.setTag(modelObj.getVideo());
				iv_video_play.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(CustomApplication.app.isLogin){
							String videlUrl = v.getTag().toString();
							
							Intent in = new Intent();
							in.setClass(context, VideoViewBuffer.class);
							in.putExtra("VideoPath", videlUrl);
							startActivity(in);
						}else{
							goLoginOrRegister(v,5,0);	
						}
					}
				});
			}
			
		}
	}
	
	/**
	 * Lays out the works thumbnails in six fixed columns. (totalWidth-50)/6 leaves room for five
	 * 10 px gaps: 900 px gives 850/6 = 141 px square cells.
	 */
	public void updateZuoPin(ArrayList<String> zuoPinData,int totalWidth){
		
		int size = zuoPinData.size();
		
		int itemWidth = (totalWidth-50)/6;
		int itemHeight = itemWidth;
		int gridviewWidth = totalWidth ;
		// Grid height is set to one cell, and the frame f_layout2 to one cell plus 30 px (171 px
		// in the example).
		LayoutParams params = new LayoutParams(gridviewWidth,itemHeight);
		params.topMargin = 10;
		params.bottomMargin = 10;
		
		gv_zuopin.setLayoutParams(params);
		gv_zuopin.setColumnWidth(itemWidth);
		gv_zuopin.setHorizontalSpacing(10);
		gv_zuopin.setStretchMode(GridView.NO_STRETCH);
		gv_zuopin.setNumColumns(6);
		
		LayoutParams params2 = (LayoutParams) f_layout2.getLayoutParams();
		params2.height = itemHeight+30;
		f_layout2.setLayoutParams(params2);
		ZuopinAdapter zupPinAdapter = new ZuopinAdapter(context, zuoPinData,itemWidth,itemHeight);
		gv_zuopin.setAdapter(zupPinAdapter);
		
	}
	
	/**
	 * One or two pictures get that many columns; zero, three or more use three. ContentPicsAdapter
	 * uses the matching split for cell height: width/2 under three pictures, width/3 otherwise.
	 */
	public void updatPicsContent(NoScrollGridView gv_content,ArrayList<HashMap<String, String>> cPicsData){
		int numColumns = 3;
		if(cPicsData.size()>0 && cPicsData.size()<3){
			numColumns = cPicsData.size();
		}else{
			numColumns = 3;
		}
		gv_content.setNumColumns(numColumns);
		ContentPicsAdapter cpicsAdapter = new ContentPicsAdapter(context, cPicsData);
		gv_content.setAdapter(cpicsAdapter);
	}
	
	/**
	 * 点赞功能数据刷新处理
	 */
	public void updateZanData(){
		// Caps the praise row at seven. subList returns a view backed by getPraise's list, not a
		// copy.
		zanData = modelObj.getPraise();
		if(modelObj.getPraise()==null){
			zanData = new ArrayList<HashMap<String,String>>();
		}else if(modelObj.getPraise().size()<7){
			zanData = modelObj.getPraise();
		}else{
			zanData = modelObj.getPraise().subList(0, 7);
		}
		int size = zanData.size();
		
		// Cell width always divides by seven, so short lists leave the row partly empty. Width
		// 1080 with seven entries gives (1080-80)/7 = 142; with three entries it gives (1080-40)/7
		// = 148.
		int itemWidth = (CustomApplication.app.displayMetrics.widthPixels - ((size + 1) * 10))/7;
		int itemHeight = itemWidth;
		int gridviewWidth = CustomApplication.app.displayMetrics.widthPixels;
		LayoutParams params = new LayoutParams(gridviewWidth,LayoutParams.MATCH_PARENT);
		params.topMargin = 10;
		params.bottomMargin = 10;
		params.leftMargin = 10;
		params.rightMargin = 10;
		nsgv_zan.setLayoutParams(params);
		nsgv_zan.setColumnWidth(itemWidth);
		nsgv_zan.setHorizontalSpacing(10);
		nsgv_zan.setStretchMode(GridView.NO_STRETCH);
		// One column per entry keeps the praise row to a single line.
		nsgv_zan.setNumColumns(zanData.size());
		zanAdapter = new ZanNSGViewAdapter(context, zanData,itemWidth,itemHeight);
		nsgv_zan.setAdapter(zanAdapter);
		// Replaces the placeholder listener set in init.
		nsgv_zan.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// With seven entries the last cell, drawn as "more", opens ZanListActivity with type "1".
				// Every other cell opens that user's PersonInfoActivity, or login when signed out.
				if(zanData.size()>=7){
					
					if(position == zanData.size()-1){
						Intent intent = new Intent();
						intent.setClass(context, ZanListActivity.class);
						intent.putExtra("itemid", modelObj.getDao_id());
						intent.putExtra("type", "1");
						startActivity(intent);
					}else{
						if(CustomApplication.app.isLogin){
							Intent intent = new Intent();
							intent.setClass(context, PersonInfoActivity.class);
							intent.putExtra("username", zanData.get(position).get("username"));
							context.startActivity(intent);
						}else{
							Intent intent=new Intent();
							intent.setClass(context, LoginAndRegisterActivity.class);
							intent.putExtra("intType", 5);
							intent.putExtra("fromTo",0);
							context.startActivity(intent);
						}
					}
					
				}else{
					if(CustomApplication.app.isLogin){
						Intent intent = new Intent();
						intent.setClass(context, PersonInfoActivity.class);
						intent.putExtra("username", zanData.get(position).get("username"));
						context.startActivity(intent);
					}else{
						Intent intent=new Intent();
						intent.setClass(context, LoginAndRegisterActivity.class);
						intent.putExtra("intType", 5);
						intent.putExtra("fromTo",0);
						context.startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * 支持功能数据刷新处理
	 */
	public void updateZhichiData(){
		// Same capping as updateZanData, applied to the support list.
		zhichiData = modelObj.getWant();
		if(modelObj.getWant()==null){
			zhichiData = new ArrayList<HashMap<String,String>>();
		}else if(modelObj.getWant().size()<7){
			zhichiData = modelObj.getWant();
		}else{
			zhichiData = modelObj.getWant().subList(0, 7);
		}
		int size = zhichiData.size();
		
		// Same cell math as the praise row; seven supporters on a 1080 px screen give 142 px
		// cells.
		int itemWidth = (CustomApplication.app.displayMetrics.widthPixels - ((size + 1) * 10))/7;
		int itemHeight = itemWidth;
		int gridviewWidth = CustomApplication.app.displayMetrics.widthPixels   ;
		LayoutParams params = new LayoutParams(gridviewWidth,LayoutParams.MATCH_PARENT);
		params.topMargin = 10;
		params.bottomMargin = 10;
		params.leftMargin = 10;
		params.rightMargin = 10;
		nsgv_zhichi.setLayoutParams(params);
		nsgv_zhichi.setColumnWidth(itemWidth);
		nsgv_zhichi.setHorizontalSpacing(10);
		nsgv_zhichi.setStretchMode(GridView.NO_STRETCH);
		nsgv_zhichi.setNumColumns(zhichiData.size());
		zhichiAdapter = new ZhichiNSGViewAdapter(context, zhichiData,itemWidth,itemHeight);
		nsgv_zhichi.setAdapter(zhichiAdapter);
		
		
		nsgv_zhichi.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// With seven entries the last cell, drawn as "more", opens ZhichiListActivity; other cells
				// open the user's profile, or login when signed out.
				if(zhichiData.size()>=7){
					
					if(position == zhichiData.size()-1){
						Intent intent = new Intent();
						intent.setClass(context, ZhichiListActivity.class);
						intent.putExtra("itemid", modelObj.getDao_id());
						startActivity(intent);
					}else{
						if(CustomApplication.app.isLogin){
							Intent intent = new Intent();
							intent.setClass(context, PersonInfoActivity.class);
							intent.putExtra("username", zhichiData.get(position).get("username"));
							context.startActivity(intent);
						}else{
							Intent intent=new Intent();
							intent.setClass(context, LoginAndRegisterActivity.class);
							intent.putExtra("intType", 5);
							intent.putExtra("fromTo",0);
							context.startActivity(intent);
						}
					}
					
				}else{
					if(CustomApplication.app.isLogin){
						Intent intent = new Intent();
						intent.setClass(context, PersonInfoActivity.class);
						intent.putExtra("username", zhichiData.get(position).get("username"));
						context.startActivity(intent);
					}else{
						Intent intent=new Intent();
						intent.setClass(context, LoginAndRegisterActivity.class);
						intent.putExtra("intType", 5);
						intent.putExtra("fromTo",0);
						context.startActivity(intent);
					}
				}
			}
		});
	}
	/**
	 * 评论信息数据处理
	 */
	public void updateCommitData(){
		// Every comment in the response is listed, and layout_more is shown only when there is at
		// least one. Avatar size is width/8, which is 135 px at 1080.
		commitsData = modelObj.getComment();
		int size = commitsData.size();
		
		int itemWidth =  (CustomApplication.app.displayMetrics.widthPixels)/8;
		int itemHeight = itemWidth;
		commitsAdapter = new CommitsAdapter(context, commitsData,itemWidth,itemHeight);
		lv_pinglun.setAdapter(commitsAdapter);
		
		if(commitsData.size()>0){
			layout_more.setVisibility(View.VISIBLE);
		}else{
			layout_more.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 更新底部菜单功能显示
	 */
	public void updateBottomMenuData(){
		// Rebuilds the menu on every refresh; clearing first keeps repeated fetches from adding
		// entries again. The support entry is added only when isCanZhichi is true, giving three or
		// four cells.
		menuData.clear();
		
		HashMap<String, String> unitData1 = new HashMap<String,String>();
		unitData1.put("picUrl", "");
		unitData1.put("title", "点赞");
		menuData.add(unitData1);
		
		HashMap<String, String> unitData2 = new HashMap<String,String>();
		unitData2.put("picUrl", "");
		unitData2.put("title", "评论");
		menuData.add(unitData2);
		if(isCanZhichi){
			HashMap<String, String> unitData3 = new HashMap<String,String>();
			unitData3.put("picUrl", "");
			unitData3.put("title", "支持");
			menuData.add(unitData3);
		}
		HashMap<String, String> unitData4 = new HashMap<String,String>();
		unitData4.put("picUrl", "");
		unitData4.put("title", "打赏");
		menuData.add(unitData4);
		
		int size = menuData.size();
		
		// Column width is width/size - 5: 1080/4 - 5 = 265 with four entries and 1080/3 - 5 = 355
		// with three. Height stays at the four-cell figure of 198 either way.
		int itemWidth = CustomApplication.app.displayMetrics.widthPixels / size  - 5;
		int itemHeight = ((CustomApplication.app.displayMetrics.widthPixels/4)-5)/4*3;
		int gridviewWidth = CustomApplication.app.displayMetrics.widthPixels;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nsgv_menu_bottom.getLayoutParams();
		params.width = gridviewWidth;
		params.height = itemHeight;
		nsgv_menu_bottom.setLayoutParams(params);
		nsgv_menu_bottom.setColumnWidth(itemWidth);
		nsgv_menu_bottom.setHorizontalSpacing(0);
		nsgv_menu_bottom.setStretchMode(GridView.NO_STRETCH);
		nsgv_menu_bottom.setNumColumns(menuData.size());
		menuAdapter = new MenuBottomAdapter(context, menuData,itemWidth,itemHeight);
		nsgv_menu_bottom.setAdapter(menuAdapter);
		nsgv_menu_bottom.setBackgroundColor(getResources().getColor(R.color.blackgrey));
		
		// The scroll view's bottom margin equals the menu height, so the last content is not
		// covered by the menu. Both casts require FrameLayout parents.
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) sc_mainview.getLayoutParams();
		params1.bottomMargin=itemHeight;
		sc_mainview.setLayoutParams(params1);
	}
	
	
	
	/**
	 * Adapter for the praise row. Cells are square avatars of itemWidth, and the last cell becomes
	 * a "more" icon once the list reaches seven entries.
	 */
	class ZanNSGViewAdapter extends BaseAdapter{
		public List<HashMap<String, String>> list;
	   	Context context;
	   	LayoutInflater layoutInflater;
	   	
	   	private DisplayImageOptions options;
	   	
	   	private int itemWidth = 300;
	   	private int itemHeight = 250;
	   	
	   	public ZanNSGViewAdapter(Context _context,List<HashMap<String, String>> _list,int itemWidth,int itemHeight){		
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			// Non-positive sizes keep the defaults of 300 by 250.
			if(itemWidth>0){
				this.itemWidth=itemWidth;
			}
			if(itemHeight>0){
				this.itemHeight=itemHeight;
			}
			
			// resetViewBeforeLoading clears a recycled cell's old picture before the new avatar
			// arrives. RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory( true )
					.cacheOnDisk( true )
					.resetViewBeforeLoading(true)
					.showImageOnLoading( R.drawable.img_loading )
					.showImageForEmptyUri( R.drawable.img_loaderror )
					.showImageOnFail( R.drawable.img_loaderror )
					.bitmapConfig(Bitmap.Config.RGB_565) //设置最低配置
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
			if(convertView==null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_detail_pic, null);
				holder.iv_item_pic = (RoundImageView) convertView.findViewById(R.id.iv_item_pic);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_desc.setText("");
			holder.tv_desc.setVisibility(View.GONE);
			// Fresh RelativeLayout params on every bind, with both sides at itemWidth, so recycled
			// cells take the current size; itemHeight does not affect the cell.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( itemWidth,itemWidth );
			holder.iv_item_pic.setLayoutParams(params);
			holder.iv_item_pic.setType(0);
			holder.iv_item_pic.setPadding(10, 20, 10, 20);
			
			// With seven or more entries the last one is drawn as the "more" icon, so that
			// person's avatar is not shown.
			if(list.size()>=7 && position == list.size()-1){
				holder.iv_item_pic.setImageResource(R.drawable.img_btn_gengduo);
			}else{	
				//线程加载网络图片
				
				ImageLoader.getInstance().displayImage(list.get(position).get("avatar"), holder.iv_item_pic, options);
				
			}
			return convertView;
		}
		
		class ViewHolder{
			RoundImageView iv_item_pic;
			TextView tv_desc;
		}
		
	   }
	
	/**
	 * Same cell layout and "more" rule as ZanNSGViewAdapter, applied to the support list.
	 */
	class ZhichiNSGViewAdapter extends BaseAdapter{
		public List<HashMap<String, String>> list;
	   	Context context;
	   	LayoutInflater layoutInflater;
	   	
	   	private DisplayImageOptions options;
	   	
	   	private int itemWidth = 300;
	   	private int itemHeight = 250;
	   	
	   	public ZhichiNSGViewAdapter(Context _context,List<HashMap<String, String>> _list,int itemWidth,int itemHeight){		
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			if(itemWidth>0){
				this.itemWidth=itemWidth;
			}
			if(itemHeight>0){
				this.itemHeight=itemHeight;
			}
			
			options = new DisplayImageOptions.Builder()
					.cacheInMemory( true )
					.cacheOnDisk( true )
					.resetViewBeforeLoading(true)
					.showImageOnLoading( R.drawable.img_loading )
					.showImageForEmptyUri( R.drawable.img_loaderror )
					.showImageOnFail( R.drawable.img_loaderror )
					.bitmapConfig(Bitmap.Config.RGB_565) //设置最低配置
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
			if(convertView==null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_detail_pic, null);
				holder.iv_item_pic = (RoundImageView) convertView.findViewById(R.id.iv_item_pic);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_desc.setText("");
			holder.tv_desc.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( itemWidth,itemWidth );
			holder.iv_item_pic.setLayoutParams(params);
			holder.iv_item_pic.setType(0);
			holder.iv_item_pic.setPadding(10, 20, 10, 20);
			
			//每行7个
			if(list.size()>=7 && position == list.size()-1){
				holder.iv_item_pic.setImageResource(R.drawable.img_btn_gengduo);
			}else{	
				//线程加载网络图片
				
				ImageLoader.getInstance().displayImage(list.get(position).get("avatar"), holder.iv_item_pic, options);
				
			}
			return convertView;
		}
		
		class ViewHolder{
			RoundImageView iv_item_pic;
			TextView tv_desc;
		}
		
	   }
	
	/**
	 * Works thumbnails: each list entry is an image URL drawn into a cell of itemWidth by
	 * itemHeight, with no "more" cell.
	 */
	class ZuopinAdapter extends BaseAdapter{
		public ArrayList<String> list;
	   	Context context;
	   	LayoutInflater layoutInflater;
	   	
	   	private DisplayImageOptions options;
	   	
	   	private int itemWidth = 300;
	   	private int itemHeight = 250;
	   	
	   	public ZuopinAdapter(Context _context,ArrayList<String> _list,int itemWidth,int itemHeight){		
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			if(itemWidth>0){
				this.itemWidth=itemWidth;
			}
			if(itemHeight>0){
				this.itemHeight=itemHeight;
			}
			
			options = new DisplayImageOptions.Builder()
					.cacheInMemory( true )
					.cacheOnDisk( true )
					.resetViewBeforeLoading(true)
					.showImageOnLoading( R.drawable.img_loading )
					.showImageForEmptyUri( R.drawable.img_loaderror )
					.showImageOnFail( R.drawable.img_loaderror )
					.bitmapConfig(Bitmap.Config.RGB_565) //设置最低配置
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
			if(convertView==null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_dongtai1, null);
				holder.iv_item_pic = (RoundImageView) convertView.findViewById(R.id.iv_item_pic);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_desc.setText("");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( itemWidth,itemHeight );
			holder.iv_item_pic.setLayoutParams(params);
			holder.iv_item_pic.setType(0);
			ImageLoader.getInstance().displayImage(list.get(position), holder.iv_item_pic, options);
			
			return convertView;
		}
		
		class ViewHolder{
			RoundImageView iv_item_pic;
			TextView tv_desc;
		}
		
	   }
	
	/**
	 * Comment rows show the nickname, time, text and a clickable avatar that opens the commenter's
	 * profile, or login when signed out.
	 */
	class CommitsAdapter extends BaseAdapter{
		public List<HashMap<String, String>> list;
	   	Context context;
	   	LayoutInflater layoutInflater;
	   	
	   	private DisplayImageOptions options;
	   	
	   	private int itemWidth = 300;
	   	private int itemHeight = 250;
	   	
	   	public CommitsAdapter(Context _context,List<HashMap<String, String>> _list,int itemWidth,int itemHeight){		
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			if(itemWidth>0){
				this.itemWidth=itemWidth;
			}
			if(itemHeight>0){
				this.itemHeight=itemHeight;
			}
			
			options = new DisplayImageOptions.Builder()
					.cacheInMemory( true )
					.cacheOnDisk( true )
					.resetViewBeforeLoading(true)
					.showImageOnLoading( R.drawable.img_loading )
					.showImageForEmptyUri( R.drawable.img_loaderror )
					.showImageOnFail( R.drawable.img_loaderror )
					.bitmapConfig(Bitmap.Config.RGB_565) //设置最低配置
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
			if(convertView==null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_commit, null);
				holder.riv_head_pic = (RoundImageView) convertView.findViewById(R.id.riv_head_pic);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_nickname.setText(list.get(position).get("nickname"));
			
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");   
			// addtime is read as Unix seconds and multiplied by 1000 for Date. A missing or
			// non-numeric value throws NumberFormatException from Long.parseLong, which is not
			// caught here.
			holder.tv_time.setText(formatter.format(new Date(Long.parseLong(list.get(position).get("addtime"))*1000)));
			holder.tv_message.setText(list.get(position).get("content"));
			
			// These are LinearLayout params from the import, square at itemWidth, unlike the
			// RelativeLayout params used by the other adapters.
			LayoutParams params = new LayoutParams(itemWidth,itemWidth);
			holder.riv_head_pic.setLayoutParams(params);
			holder.riv_head_pic.setType(0);
			holder.riv_head_pic.setPadding(10, 20, 10, 20);
			
			ImageLoader.getInstance().displayImage(list.get(position).get("avatar"), holder.riv_head_pic, options);
			// The position goes in the tag, so the click reads the index this recycled view shows
			// now rather than the one it was created for.
			holder.riv_head_pic.setTag(position);
			holder.riv_head_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pindex = (Integer) v.getTag();
					if(CustomApplication.app.isLogin){
						Intent intent = new Intent();
						intent.setClass(context, PersonInfoActivity.class);
						intent.putExtra("username", list.get(pindex).get("username"));
						context.startActivity(intent);
					}else{
						Intent intent=new Intent();
						intent.setClass(context, LoginAndRegisterActivity.class);
						intent.putExtra("intType", 5);
						intent.putExtra("fromTo",0);
						context.startActivity(intent);
					}
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			RoundImageView riv_head_pic;
			TextView tv_nickname,tv_time,tv_message;
		}
		
	   }
	
	/**
	 * Bottom menu cells: the picture view is hidden and each title is drawn as text with its icon
	 * on the left. drawIds lists the icons in praise, comment, support, gift order.
	 */
	class MenuBottomAdapter extends BaseAdapter{
		private int[] drawIds = {
				R.drawable.img_btn_zan,
				R.drawable.img_btn_pinlun,
				R.drawable.img_btn_zhichi,
				R.drawable.img_btn_dashang,
		};
		public List<HashMap<String, String>> list;
	   	Context context;
	   	LayoutInflater layoutInflater;
	   	
	   	private DisplayImageOptions options;
	   	
	   	private int itemWidth = 300;
	   	private int itemHeight = 250;
	   	
	   	public MenuBottomAdapter(Context _context,List<HashMap<String, String>> _list,int itemWidth,int itemHeight){		
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			if(itemWidth>0){
				this.itemWidth=itemWidth;
			}
			if(itemHeight>0){
				this.itemHeight=itemHeight;
			}
			
			options = new DisplayImageOptions.Builder()
					.cacheInMemory( true )
					.cacheOnDisk( true )
					.resetViewBeforeLoading(true)
					.showImageOnLoading( R.drawable.img_loading )
					.showImageForEmptyUri( R.drawable.img_loaderror )
					.showImageOnFail( R.drawable.img_loaderror )
					.bitmapConfig(Bitmap.Config.RGB_565) //设置最低配置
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
			if(convertView==null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_detail_pic, null);
				holder.iv_item_pic = (RoundImageView) convertView.findViewById(R.id.iv_item_pic);
				holder.layout_desc = (LinearLayout) convertView.findViewById(R.id.layout_desc);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			
			// INVISIBLE keeps the picture's space in the cell while only the text shows.
			holder.iv_item_pic.setVisibility(View.INVISIBLE);
			holder.tv_desc.setVisibility(View.VISIBLE);
			
			holder.tv_desc.setText(" "+list.get(position).get("title"));

			holder.tv_desc.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			// The text container takes the menu height, so the text, pinned to the bottom by the
			// gravity above, sits along the menu's lower edge.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout_desc.getLayoutParams();
			params.height = itemHeight;
			holder.layout_desc.setLayoutParams(params);
			holder.tv_desc.setPadding(10, 20, 10, 20);
			
			holder.tv_desc.setBackgroundResource(R.drawable.selector_btn_grey11);
			// Position stays below 4 because updateBottomMenuData adds at most four entries. With
			// three entries, position 2 is unitData4 and takes the last icon.
			setTextDrawable(holder.tv_desc,drawIds[(list.size()<4 && position==2)?3:position]);
			
			return convertView;
		}
		
		class ViewHolder{
			RoundImageView iv_item_pic;
			LinearLayout layout_desc;
			TextView tv_desc;
		}
		
		/**
		 * 针对Textview增加一个动态的图标
		 */
		public void setTextDrawable(TextView tv,int rid_l){
			// setCompoundDrawables uses bounds as given, so the drawable's bounds are first set to
			// its minimum size. A non-positive id clears the left icon.
			Drawable drawable_l = null;
			
			
			if(rid_l>0){
				drawable_l = getResources().getDrawable(rid_l);
				drawable_l.setBounds(0, 0, drawable_l.getMinimumWidth(), drawable_l.getMinimumHeight());
			}
			
			tv.setCompoundDrawables(drawable_l, null, null, null);
			
		}
		
	   }
	
	/**
	 * Picture grid for the main content. A tap opens ShowPicActivity with every thumb URL and the
	 * tapped index.
	 */
	class ContentPicsAdapter extends BaseAdapter{
		public List<HashMap<String, String>> list;
	   	Context context;
	   	LayoutInflater layoutInflater;
	   	
	   	private DisplayImageOptions options;
	   	
	   	
	   	private int itemHeight = 300;
	   	
	   	public ContentPicsAdapter(Context _context,List<HashMap<String, String>> _list){		
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			// Cell height matches the column count chosen in updatPicsContent: 1080/2 = 540 px
			// under three pictures and 1080/3 = 360 px otherwise.
			itemHeight = CustomApplication.app.displayMetrics.widthPixels / (list==null || list.size()<3?2:3);
			
			options = new DisplayImageOptions.Builder()
					.cacheInMemory( true )
					.cacheOnDisk( true )
					.resetViewBeforeLoading(true)
					.showImageOnLoading( R.drawable.img_loading )
					.showImageForEmptyUri( R.drawable.img_loaderror )
					.showImageOnFail( R.drawable.img_loaderror )
					.bitmapConfig(Bitmap.Config.RGB_565) //设置最低配置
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
			if(convertView==null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.layout_item_dongtai2, null);
				holder.iv_item_pic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_desc.setText("");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_item_pic.getLayoutParams();
			params.height = itemHeight;
			holder.iv_item_pic.setLayoutParams(params);
			
				//线程加载网络图片
				ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_item_pic, options);
			// Stored so the click handler can find the tapped entry even after this view is
			// recycled.
			holder.iv_item_pic.setTag(position);
			holder.iv_item_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This local position shadows getView's parameter and comes from the tag.
					int position = (Integer) v.getTag();
					final String s = list.get(position) .get("thumb");
					Intent in = new Intent();
					in.setClass(context, ShowPicActivity.class);
					
					//存放网络图片地址的String数组
					String[] pics = new String[ list.size() ];
					
					//获取url地址，以String数组的格式存放进去
					for (int i = 0; i < list.size(); i++) {
						pics[i] = list.get(i).get("thumb");
					}
					in.putExtra("pics", pics);
					// position is always below pics.length, so the modulo leaves it unchanged.
					in.putExtra("index",position % pics.length);
					in.putExtra("type", "net");
					startActivity(in);
					
				
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_item_pic;
			TextView tv_desc;
		}
		
	   }
	/**
	 * 获取道对应的信息
	 */
	public class GetDaodetailTask implements TaskBackgroundListener{
		/**
		 * Fetches the full item by itemObj's dao id. On status 1 the response is cast to
		 * DaodaoItemListObject, its first record becomes modelObj and all five sections are
		 * rebuilt. Otherwise the server message or a generic toast shows and the activity
		 * finishes, including when this run is a refresh after praise or comment.
		 */
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.dao_detail(itemObj.getDao_id());
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if( dataObj != null && dataObj.getStatus() == 1 ) {
				final DaodaoItemListObject tmp_listObj = (DaodaoItemListObject)dataObj;
				modelObj = tmp_listObj.getData().get(0);
				
				// updateUI comes first because it sets isCanZhichi, which updateBottomMenuData
				// reads.
				updateUI();
				updateZanData();
				updateZhichiData();
				updateCommitData();
				updateBottomMenuData();
			}
			else {
				if(dataObj!=null){
					UtilsToast.showToastShort( context, dataObj.getMessage() );
				}else{
					UtilsToast.showToastShort( context, "请求失败" );
				}
				
				finish();
			}
			return true;
		}
		/**
		 * OnTaskFail only returns true: no toast and no finish on that path.
		 */
		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}
	/**
	 * 评论岛
	 */
	public class GetDaoCommentTask implements TaskBackgroundListener{
		/**
		 * Posts a comment on itemObj's dao id with type "1". Success shows the server message and
		 * reruns GetDaodetailTask so the list and counts reload; failure only shows a toast.
		 */
		BaseDataObject dataObj = null;
		String content = "";
		public GetDaoCommentTask(String content){
			this.content = content;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			currenType="1";
			dataObj = interfaces.comment(itemObj.getDao_id(), CustomApplication.app.loginObj.getUsername(),content,currenType);
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if( dataObj!=null&&dataObj.getStatus() == 1 ) {
				 UtilsToast.showToastShort(context, dataObj.getMessage());
				 TaskRunBackground.RunTaskWithMsg(context, new GetDaodetailTask(), context.getResources().getString(R.string.message_loading));
			}
			else {
				
				if(dataObj!=null){
					UtilsToast.showToastShort( context, dataObj.getMessage() );
				}else{
					UtilsToast.showToastShort( context, "请求失败" );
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
	 * 点赞功能
	 */
	public class GetDaoPraiseTask implements TaskBackgroundListener{
		/**
		 * Sends a praise for itemObj's dao id with type "2", with the same success and failure
		 * handling as the comment task.
		 */
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			currenType="2";
			dataObj = interfaces.praise(itemObj.getDao_id(), CustomApplication.app.loginObj.getUsername(),currenType);
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if( dataObj!=null&&dataObj.getStatus() == 1 ) {
				 UtilsToast.showToastShort(context, dataObj.getMessage());
				 TaskRunBackground.RunTaskWithMsg(context, new GetDaodetailTask(), context.getResources().getString(R.string.message_loading));
			}
			else {
				
				if(dataObj!=null){
					UtilsToast.showToastShort( context, dataObj.getMessage() );
				}else{
					UtilsToast.showToastShort( context, "请求失败" );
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
	 * 支持功能
	 */
	public class DaoSupportTask implements TaskBackgroundListener{
		/**
		 * Creates a support order for modelObj's dao id and the typed amount. On status 1 the
		 * first order starts payment through AppAlipayUtil with the order id, modelObj's item
		 * title and intro, and the order's money and callback. The pay listener ignores the
		 * result, so nothing is refreshed afterwards.
		 */
		BaseDataObject dataObj = null;
		String moneynum="";
		public DaoSupportTask(String moneynum){
			this.moneynum=moneynum;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.support(modelObj.getDao_id(), CustomApplication.app.loginObj.getUsername(),moneynum);
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if( dataObj!=null&&dataObj.getStatus() == 1 ) {
				 UtilsToast.showToastShort(context, dataObj.getMessage());
				 // A status-1 response is cast to OrderObject; any other subtype would throw
				 // ClassCastException here.
				 OrderObject orderObj = (OrderObject)dataObj;
				 OrderBaseObject obj = orderObj.getData().get(0);
				 
				 
				 AppAlipayUtil alipayUtil = new AppAlipayUtil(context);
					alipayUtil.setOnPayListener(new OnPayListener() {
						
						@Override
						public void onpay(boolean isSuccess) {
						}
					});
				 alipayUtil.pay(obj.getOrderid(), modelObj.getItem_title(), modelObj.getItem_intro(), obj.getMoney(), obj.getCall_back());
				 
			}
			else {
				if(dataObj!=null){
					UtilsToast.showToastShort( context, dataObj.getMessage() );
				}else{
					UtilsToast.showToastShort( context, "请求失败" );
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
	 * Pays a support order by id with a pay password through pay_support, then shows only the
	 * server's message or a failure toast.
	 */
	public class DaoPaySupportTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String pwd="";
		String oid = "";
		public DaoPaySupportTask(String oid,String pwd){
			this.oid=oid;
			this.pwd=pwd;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.pay_support(oid, CustomApplication.app.loginObj.getUsername(),pwd);
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if( dataObj!=null&&dataObj.getStatus() == 1 ) {
				 UtilsToast.showToastShort(context, dataObj.getMessage());
			}
			else {
				if(dataObj!=null){
					UtilsToast.showToastShort( context, dataObj.getMessage() );
				}else{
					UtilsToast.showToastShort( context, "请求失败" );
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
	 * 打赏功能
	 */
	public class DaoGiftTask implements TaskBackgroundListener{
		/**
		 * Loads the current user's gifts. On status 1 the response is cast to ResultDataObject and
		 * its data opens showSongLiDialog. The menu starts it from the gift entry, at position 3,
		 * or at position 2 when there is no support entry.
		 */
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.gift(CustomApplication.app.loginObj.getUsername());
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if( dataObj!=null&&dataObj.getStatus() == 1 ) {
				 //开启打赏窗口
				 ResultDataObject obj = (ResultDataObject) dataObj;
				 ArrayList<HashMap<String, String>> tmpObjs = obj.getData();
				 showSongLiDialog(tmpObjs);
			}
			else {
				if(dataObj!=null){
					UtilsToast.showToastShort( context, dataObj.getMessage() );
				}else{
					UtilsToast.showToastShort( context, "请求失败" );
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
	 * 打赏功能
	 */
	public class DaoSendGiftTask implements TaskBackgroundListener{
		/**
		 * Sends the chosen gift from the logged-in user to modelObj's owner. Only a toast follows;
		 * the detail is not refreshed.
		 */
		BaseDataObject dataObj = null;
		String liwuId = "";
		public DaoSendGiftTask(String liwuId){
			this.liwuId = liwuId;
		}
		
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// The recipient is modelObj's username, not itemObj's.
			dataObj = interfaces.send_gift(CustomApplication.app.loginObj.getUsername(),modelObj.getUsername(),liwuId);
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			if( dataObj!=null&&dataObj.getStatus() == 1 ) {
				 UtilsToast.showToastShort(context, dataObj.getMessage());
			}
			else {
				if(dataObj!=null){
					UtilsToast.showToastShort( context, dataObj.getMessage() );
				}else{
					UtilsToast.showToastShort( context, "请求失败" );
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
