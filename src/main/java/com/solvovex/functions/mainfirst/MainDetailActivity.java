/*
 * Shows the detail page for one item whose id arrives in the serialized "model" extra, then loads
 * the full record from the server and fills the header, media strip, praise avatars, comments,
 * recommended items and a four-button bottom menu. itemObj supplies the id for requests; modelObj
 * holds the loaded record and stays null until GetCenjoydetailTask succeeds, so the
 * author-dependent handlers rely on that first load. User actions (follow, praise, comment,
 * collect, gift, buy gift) each start a TaskBackgroundListener. Its TaskMain calls HttpInterfaces
 * and stores the reply, and its OnTaskSuccess shows a toast or reloads the detail. Video progress
 * uses a Timer that posts to a main-thread Handler, and keyboard show/hide for the dialogs also
 * goes through that Handler.
 */
package com.solvovex.functions.mainfirst;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvovex.CustomApplication;
import com.solvovex.CustomConstants;
import com.solvovex.ShowPicActivity;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.adapter.LiwuAdapter;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CenjoyDataDetailObject;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilShareSDK;
import com.solvovex.util.Utility;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.LoveFrameLayout;
import com.solvovex.util.view.NoScrollGridView;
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
import java.util.TimerTask;

import xrz.solvovex.R;

/**
 * The Handler built in onCreate is an anonymous inner class holding an implicit reference to the
 * activity, which is what the HandlerLeak lint check warns about; the annotation silences it for
 * the whole class.
 */
@SuppressLint("HandlerLeak")
public class MainDetailActivity extends BaseBarTintActivity implements View.OnClickListener{
	
	private CustomTopBar id_topbar;
	private VideoView vv;
	private ImageView iv_video_cover,iv_video_play;
	private RoundImageView riv_head_pic;
	private TextView tvcurtime,tvtotaltime,tv_download_status;
	private SeekBar videoseekbar;
	private RelativeLayout layout_video_cover;
	private LinearLayout layout_pro,layout_video;
	private View layout_video_item,layout_header;
    private GridView grid_menu1;

	@SuppressWarnings("unused")
	private ArrayList<HashMap<String, String>> mList;
	private PicContentAdapter menu1Adapter;
	private ProgressBar progressbar_download;
	private TextView tv_nickname,tv_daiyan,tv_shenjia,tv_desc_title,tv_descz_content,tv_date;
	private TextView tv_zan,tv_pinglun,tv_more;
    private ZanNSGViewAdapter zanAdapter;
	private CommitsAdapter commitsAdapter;
	private MenuBottomAdapter menuAdapter;
	private TuijianAdapter tuijianAdapter;
	private NoScrollGridView nsgv_zan,nsgv_tuijian,nsgv_menu_bottom;
	private ListView lv_pinglun;
	/**
	 * Backing lists for the picture strip, praise row, comment list, recommended grid and bottom
	 * menu; each adapter is given the same list instance, and the update methods clear and refill
	 * a list before building a new adapter over it.
	 */
	private List<HashMap<String, String>> menu1Data,zanData,commitsData,tuijianData,menuData;
	private LinearLayout layout_seekbar;
	private ImageView iv_video_play2;
	private LinearLayout layout_more;
    private ScrollView sc_mainview;
    private LoveFrameLayout loveLayout;

	/**
	 * True between the start and end of a seek-bar drag; while set, the timer task posts no
	 * progress messages and onProgressChanged recomputes seekIndex.
	 */
	boolean userpaused = false;
    /**
     * Target playback position in milliseconds chosen by dragging the seek bar; also shown as the
     * current time when the player is prepared.
     */
    long seekIndex = 0;
    /**
     * At most one Timer is kept: each prepare cancels the previous one before scheduling a new
     * one, and error or completion cancel it.
     */
    Timer timer=null;
    /**
     * Created in onCreate on the main thread, so handleMessage runs there even when a message is
     * sent from the Timer thread. Codes: 1 = refresh time/progress, 2 = restart the seek-bar
     * visibility countdown, 3 = cancel it, 17 = toggle the soft keyboard, 18 = hide it.
     */
    Handler handler = null;
    CountDownTimer downTimer=null;
    /**
     * itemObj comes from the launching intent and is read only for its item id; modelObj is the
     * full record from the detail reply and is replaced on every successful reload.
     */
    private CenjoyObject itemObj=null;
	private CenjoyObject modelObj=null;
    /**
     * Payment password entered in the buy-gift dialog; reset to empty each time that dialog opens
     * and filled only when the password grid reports completed input.
     */
    String payword = "";
    /**
     * currenType is overwritten by the praise ("1") and comment ("2") tasks just before their
     * request; collectType keeps its initial "1" for every collect request made here.
     */
    String currenType = "1",collectType="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_detail);
		// The handler must exist before init, because listeners wired in init and the dialogs post
		// messages to it.
		handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	// Whether the input method manager reports an active view; only codes 17 and 18
            	// consult it.
            	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            	boolean isOpen = imm.isActive();
                switch (msg.what) {
                    case 1: {
                        // Progress is a percentage: position 30000 ms of a 120000 ms video gives
                        // 30000*100/120000 = 25 on the seek bar, whose max is set to 100 in init.
                        tvcurtime.setText(transtimetostr(vv.getCurrentPosition()));
                        videoseekbar.setProgress(vv.getCurrentPosition() * 100 / vv.getDuration());
                        break;
                    }
                    case 2: {
                    	// Cancelling first keeps a single countdown alive, so an older timer
                    	// cannot hide the bar after a newer one showed it.
                    	if(downTimer!=null){
                    		downTimer.cancel();
                    	}
                        downTimer = new CountDownTimer(500, 5000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            	layout_seekbar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFinish() {
                            	layout_seekbar.setVisibility(View.GONE);
                            }
                        };
                        downTimer.start();
                        break;
                    }
                    case 3: {
                    	// Stops any pending countdown so the seek bar stays in whatever visibility
                    	// it has now.
                    	if(downTimer!=null){
                    		downTimer.cancel();
                    	}
                    	break;
                    }
                    case 17:// 弹出输入法
                        // toggleSoftInput flips the keyboard state, so this opens it only if it is
                        // currently hidden; it is posted 200 ms after the comment dialog appears.
                        if(isOpen){
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
                        }
                        break;
                        
                    case 18: {// 收起输入法
                        // Hiding needs a window token, so this is skipped when nothing in the
                        // activity has focus.
                        if(isOpen&&context.getCurrentFocus()!=null){
                        InputMethodManager imm1 = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        // init binds every view before the detail task runs, because the task's success path
        // writes to those views. If init finishes the activity for a missing extra, the task still
        // starts; its TaskMain then skips the request, leaves the reply null, and the success path
        // toasts and finishes.
        init();
		TaskRunBackground.RunTaskWithMsg(context, new GetCenjoydetailTask(), context.getResources().getString(R.string.message_loading));
	}
	
 	@Override
	protected void onStart() {
		super.onStart();
		// The status bar is tinted with the header drawable at full opacity while the page is
		// visible, and cleared again in onDestroy.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}
	
 	
 	@Override
 	protected void onDestroy() {
 		super.onDestroy();
		// Resets the shared tint manager to no resource and zero alpha after this page is
		// destroyed.
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
 	}
 	
 	public void init() {// 初始化
 		// A missing "model" extra ends the activity at once, and no view is bound in that case.
 		itemObj=(CenjoyObject)getIntent().getSerializableExtra("model");
 		if(itemObj==null){
 			finish();
 		}else{
	        id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
	        id_topbar.setTopbarTitle("详情");
	        id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
        	id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
			id_topbar.setTopbarColor(getResources().getColor(R.color.white));
            id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
            id_topbar.setLeftBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					MainDetailActivity.this.finish();
                }
            });
            id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_fenxiang);
            id_topbar.setRightBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared link is the fixed AppConstants prefix followed by the item id, so
                    // it only needs itemObj, not the loaded record.
                    UtilShareSDK.showShare(context, "来自身价分享", "", AppConstants.URL_shenjia+itemObj.getItemid());
                }
            });
           
	        id_topbar.setRightText("关注TA");
	        id_topbar.setTopbarRightResource(R.drawable.selector_btn_grey1);
	        id_topbar.setRightTextColor(getResources().getColor(R.color.color_purple));
	        id_topbar.setTopbarRightListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Following requires a logged-in user; GuanzhuTask sends the follow request
                    // for modelObj's author.
                    if (!CustomApplication.app.isLogin) {
                        goLoginOrRegister(null, 5, 0);
                    } else {
                        TaskRunBackground.RunTaskWithMsg(context, new GuanzhuTask(), context.getResources().getString(R.string.message_loading));
                    }
                }
	        });
	        
	        id_topbar.reSetLayoutWeight(3, 10);
	        id_topbar.setLayoutRightVisibile();
	        
	        mList = new ArrayList<HashMap<String, String>>();
	        
	        sc_mainview=(ScrollView) findViewById(R.id.sc_mainview);
	        loveLayout = (LoveFrameLayout) findViewById(R.id.loveLayout);
	        
	        layout_header=findViewById(R.id.layout_header);
	        riv_head_pic=(RoundImageView) findViewById(R.id.riv_head_pic);
	        tv_nickname=(TextView) findViewById(R.id.tv_nickname);
	        
	        tv_daiyan=(TextView) findViewById(R.id.tv_daiyan);
	        tv_shenjia=(TextView) findViewById(R.id.tv_shenjia);
	        tv_date=(TextView) findViewById(R.id.tv_date);
	        
	        tv_daiyan.setTextColor(getResources().getColor(R.color.color_light_blue));
	        tv_daiyan.setBackgroundResource(R.drawable.selector_btn_light_blue);
	        tv_shenjia.setTextColor(getResources().getColor(R.color.color_green_yellow));
	        tv_shenjia.setBackgroundResource(R.drawable.selector_btn_green_yellow);
	        tv_daiyan.setGravity(Gravity.CENTER);
	        tv_shenjia.setGravity(Gravity.CENTER);
	        tv_daiyan.setVisibility(View.VISIBLE);
	        tv_shenjia.setVisibility(View.VISIBLE);
			
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout_header.getLayoutParams();
            // Integer division happens before the multiply: a 1080 px wide screen gives 1080/4 =
            // 270, then 270*3 = 810 px for the header.
            params.width = CustomApplication.app.displayMetrics.widthPixels / 4 * 3;
            layout_header.setLayoutParams(params);
			
	        layout_video_item=findViewById(R.id.layout_video_item);
	        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)layout_video_item.getLayoutParams();
            // The video area takes a third of the screen height, for example 1920/3 = 640 px,
            // which matches the fixed surface size set on the VideoView below.
            params2.height = CustomApplication.app.displayMetrics.heightPixels / 3;
            params2.topMargin=10;
            layout_video_item.setLayoutParams(params2);
	        
	        layout_video=(LinearLayout) findViewById(R.id.layout_video);
	        layout_video_cover=(RelativeLayout) findViewById(R.id.layout_video_cover);
	        iv_video_cover=(ImageView) findViewById(R.id.iv_video_cover);
	        iv_video_play=(ImageView) findViewById(R.id.iv_video_play);
	        // Starts with the still cover shown and the inline player hidden; playback is launched
	        // in a separate activity from the play icon.
	        layout_video.setVisibility(View.GONE);
	        layout_video_cover.setVisibility(View.VISIBLE);
	        
	        // 下载进度
	        layout_pro = (LinearLayout) findViewById(R.id.layout_pro);
	        progressbar_download = (ProgressBar) findViewById(R.id.progressbar_download);
	        tv_download_status= (TextView) findViewById(R.id.tv_download_status);
	        tv_download_status.setVisibility(View.GONE);
	        // 进度条及其它
	        layout_seekbar = (LinearLayout) findViewById(R.id.layout_seekbar);
	        iv_video_play2=(ImageView)findViewById(R.id.iv_video_play2);
	        tvcurtime = (TextView) findViewById(R.id.tvcurtime);
	        tvtotaltime = (TextView) findViewById(R.id.tvtotaltime);
	        videoseekbar = (SeekBar) findViewById(R.id.videoseekbar);
	        
	         // ---初始化VideoView，并修正大小
	        vv = (VideoView) findViewById(R.id.vv);
	        // The MediaController is attached but made invisible, so the only playback controls
	        // are the custom seek bar and play button.
	        MediaController mc = new MediaController(this);
	        mc.setVisibility(View.INVISIBLE);
	        vv.setMediaController(mc);
	        // Fixes the video surface to full screen width by one third of screen height, the same
	        // height given to the video container.
	        vv.getHolder().setFixedSize(CustomApplication.app.displayMetrics.widthPixels, CustomApplication.app.displayMetrics.heightPixels/3);

			iv_video_cover.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 数据尚未加载时没有位置标记
					if(v.getTag()==null){
						return;
					}
					// The tag is the strip position set by updatePicShow each time an item is
					// shown on the cover.
					int position=(Integer) v.getTag();
					// Pictures open a full-screen viewer over every picture of the record,
					// starting at the tapped one.
					if(!menu1Data.get(position).containsKey("video")){
						String s = menu1Data.get(position).get("big_thumb");
						iv_video_play.setVisibility(View.GONE);
						Intent in = new Intent();
						in.setClass(context, ShowPicActivity.class);
						String[] pics = new String[modelObj.getPicture_list().size()];
						for (int i = 0; i < modelObj.getPicture_list().size(); i++) {
							pics[i] = modelObj.getPicture_list().get(i).get("big_thumb");
						}
						in.putExtra("pics", pics);
						// menu1Data lists pictures first and videos after them, so a picture's
						// strip position already equals its index in pics; with 3 pictures,
						// position 2 gives 2 % 3 = 2.
						in.putExtra("index", position%pics.length);
						in.putExtra("type", "net");
						startActivity(in);
					}else{
						// For a video entry the cover tap only stores the video URL on the play
						// icon and makes the icon visible.
						String s = menu1Data.get(position).get("thumb");
						iv_video_play.setTag(menu1Data.get(position).get("video"));
						iv_video_play.setVisibility(View.VISIBLE);
					}
				}
			});
	        
		    iv_video_play.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The play icon carries the video URL as its tag once a video entry has
						// been shown; with no tag the tap does nothing.
						if(v.getTag()!=null){
							if(CustomApplication.app.isLogin){
								String videlUrl=v.getTag().toString();
								Intent in = new Intent();
								in.setClass(context,VideoViewBuffer.class);
								in.putExtra("VideoPath", videlUrl);
								startActivity(in);
							}else{
								goLoginOrRegister(v, 5, 0);
							}
						}
					}
				});
		    iv_video_play2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Plain play/pause toggle for the inline VideoView, independent of userpaused.
					if (vv.isPlaying()) {
	                    vv.pause();
	                } else {
	                	vv.start();
	                }
				}
			});
	        layout_seekbar.setVisibility(View.GONE);
	        videoseekbar.setProgress(0);
	        videoseekbar.setMax(100);
	        // Each finger lift on the video toggles the seek-bar row between visible and gone.
	        vv.setOnTouchListener(new OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {
	                    case MotionEvent.ACTION_UP: {
	                    	if(layout_seekbar.getVisibility()==View.VISIBLE){
	                    		layout_seekbar.setVisibility(View.GONE);
	                    	}else{
	                    		layout_seekbar.setVisibility(View.VISIBLE);
	                    	}
	                        
	                        break;
	                    }
	                }
	                // Returning true consumes every touch on the video, so the view itself never
	                // handles taps.
	                return true;
	            }
	        });
	        //---vv开始播放的回调
	        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	            @Override
	            public void onPrepared(MediaPlayer mp) {
	            	// Runs once the media is ready: shows seekIndex as the current time and the
	            	// full duration as the total, then restarts the progress timer.
	            	tvcurtime.setText(transtimetostr(seekIndex));
	                tvtotaltime.setText(transtimetostr(vv.getDuration()));
	                if(timer!=null){
	                	timer.cancel();
	                }
	                timer = new Timer();
	                // TimerTask runs on the Timer's own thread, so it only posts message 1 and
	                // leaves the view updates to the main-thread handler.
	                TimerTask task = new TimerTask() {
	                    @Override
	                    public void run() {
	                        if (!userpaused) {
	                            Message msg = new Message();
	                            msg.what = 1;
	                            handler.sendMessage(msg);
	                        }
	                    }
	                };
	                // First tick immediately, then every 500 ms, so the time label updates twice a
	                // second.
	                timer.schedule(task, 0, 500);
	            }
	        });
	        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
	            @Override
	            public boolean onError(MediaPlayer mp, int what, int extra) {
	            	// On a playback error a toast is shown, the seek bar is hidden and progress
	            	// updates stop.
	            	UtilsToast.showToastShort(context, "播放目标录像文件出错");
					layout_seekbar.setVisibility(View.GONE);
					if(timer!=null){
                    	timer.cancel();
                    }
	                // Returning true marks the error as handled, so MediaPlayer does not also call
	                // the completion listener.
	                return true;
	            }
	        });
	        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	            	layout_seekbar.setVisibility(View.GONE);
	            	if(timer!=null){
                    	timer.cancel();
                    }
					layout_video_cover.setVisibility(View.VISIBLE);
					
	                // A positive duration means the file was valid: seeking to 2 ms rewinds to the
	                // start behind the cover; a zero or unknown duration is reported as a playback
	                // error.
	                if (vv.getDuration() > 0) {
						vv.seekTo(2);
	                } else {
	                	UtilsToast.showToastShort(context, "播放目标录像文件出错");
	                }
	            }
	        });
	        videoseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {//拖动完成
	            	// Applies the position chosen during the drag, resumes playback, and lets
	            	// timer ticks move the bar again.
	            	vv.seekTo((int)seekIndex);
	            	vv.start();
	                userpaused=false;
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {
	            	// Pausing and setting userpaused first stops timer messages from overwriting
	            	// the thumb while the user drags it.
	            	vv.pause();
	                userpaused = true;
	            }

	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	                // Maps the 0..100 bar back to milliseconds: a 120000 ms video at progress 25
	                // gives 120000*25/100 = 30000, displayed as 00:00:30.
	                if (userpaused) {
	                	seekIndex = (vv.getDuration() * progress/videoseekbar.getMax());
	                	videoseekbar.setTag(seekIndex);
	                    tvcurtime.setText(transtimetostr(seekIndex));
	                }
	            }
	        });
		    
		    grid_menu1=(GridView) findViewById(R.id.grid_menu1);
		    menu1Data=new ArrayList<HashMap<String, String>>();
		    
		    tv_desc_title=(TextView) findViewById(R.id.tv_desc_title);
		    tv_descz_content=(TextView) findViewById(R.id.tv_descz_content);
		    tv_zan=(TextView) findViewById(R.id.tv_zan);
		    nsgv_zan=(NoScrollGridView) findViewById(R.id.nsgv_zan);
		    zanData=new ArrayList<HashMap<String, String>>();
		    tv_pinglun=(TextView) findViewById(R.id.tv_pinglun);
		    lv_pinglun=(ListView) findViewById(R.id.lv_pinglun);
		    commitsData=new ArrayList<HashMap<String, String>>();
		    
		    layout_more=(LinearLayout) findViewById(R.id.layout_more);
		    tv_more=(TextView) findViewById(R.id.tv_more);
		    
		    nsgv_tuijian=(NoScrollGridView) findViewById(R.id.nsgv_tuijian);
		    tuijianData=new ArrayList<HashMap<String, String>>();
		    
		    nsgv_menu_bottom=(NoScrollGridView) findViewById(R.id.nsgv_menu_bottom);
		    menuData=new ArrayList<HashMap<String, String>>();
		    
		    grid_menu1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					updatePicShow(position);
				}
			});
		    
		    nsgv_zan.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// updateZanData caps the row at 7 entries, and the adapter draws the seventh
					// as a "more" button, so that cell opens the full praise list instead of a
					// profile.
					if(zanData.size()>=7&&position==zanData.size()-1){
                        Intent intent = new Intent();
						intent.setClass(context, ZanListActivity.class);
						intent.putExtra("itemid", itemObj.getItemid());
						intent.putExtra("type", "2");
						startActivity(intent);
                    } else {
	                    // Profile pages need a logged-in user; otherwise the login screen opens
	                    // with the same extras used elsewhere on this page.
	                    if (CustomApplication.app.isLogin) {
							Intent intent = new Intent();
							intent.setClass(context, PersonInfoActivity.class);
							intent.putExtra("username", zanData.get(position).get("username"));
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, LoginAndRegisterActivity.class);
							intent.putExtra("intType", 5);
							intent.putExtra("fromTo", 0);
							context.startActivity(intent);
						}
                    }
                    
				}
			});
		    
		    nsgv_tuijian.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A recommended item opens a new detail page with an object holding only its
					// item id, which is all init and the detail request read.
					Intent intent = new Intent();
					intent.setClass(context, MainDetailActivity.class);
					String itemid=tuijianData.get(position).get("itemid");
					CenjoyObject itemObj=new CenjoyObject();
					itemObj.setItemid(itemid);
					intent.putExtra("model", itemObj);
					startActivity(intent);
					// Finishing the current page means chained recommendations replace each other
					// instead of stacking up.
					finish();
				}
			});
		    
		    nsgv_menu_bottom.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow the order built in updateBottomMenuData: 0 praise, 1
					// comment, 2 collect, 3 gift; every action requires login first.
					if(!CustomApplication.app.isLogin){
						goLoginOrRegister(null, 5, 0);
					}else{
						if(position==0){
							// Heart animation is sized from the menu cell: on a 1080 px screen the
							// cell is 270-5 = 265 wide, so itemHeight = 265/4*3 = 198 and the
							// hearts start 132 px left of and 198 px above the tapped cell.
							int itemHeight = (CustomApplication.app.displayMetrics.widthPixels /4-5) / 4 * 3;
	                        loveLayout.setStartY(itemHeight);
	                        loveLayout.setmWidth(CustomApplication.app.displayMetrics.widthPixels /4);
	                        int[] positions = new int[2];
	                        view.getLocationOnScreen(positions);
	                        int posx=positions[0]-(CustomApplication.app.displayMetrics.widthPixels /4-5)/2;
	                        int posy=positions[1]-itemHeight;
							// Six calls add six hearts from the same start point before the praise
							// request is sent.
							loveLayout.addLove(posx,posy);
							loveLayout.addLove(posx, posy);
							loveLayout.addLove(posx,posy);
							loveLayout.addLove(posx,posy);
							loveLayout.addLove(posx,posy);
							loveLayout.addLove(posx,posy);
							TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyPraiseTask(), context.getResources().getString(R.string.message_loading));
						}else if (position==1){
							// Commenting opens an input dialog; the request runs only after
							// non-empty text is sent from it.
							showPinglunDialog();
						}else if (position==2){
							TaskRunBackground.RunTaskWithMsg(context, new CollectTask(), context.getResources().getString(R.string.message_loading));
						}else if (position==3){
							TaskRunBackground.RunTaskWithMsg(context, new CenjoyGiftTask(), context.getResources().getString(R.string.message_loading));
						}
					}
				}
			});
		    // The "more comments" row is handled by the activity's own onClick.
		    layout_more.setOnClickListener(this);
		    riv_head_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the author's avatar opens the author's profile, which reads modelObj
					// and so needs the detail to have loaded.
					if(CustomApplication.app.isLogin){
						Intent intent = new Intent();
						intent.setClass(context,PersonInfoActivity.class);
						intent.putExtra("username"	,modelObj.getUsername());
						context.startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginAndRegisterActivity.class);
						intent.putExtra("intType", 5);
						intent.putExtra("fromTo", 0);
						context.startActivity(intent);
					}
				}
			});
 		}
	}
 	
 	@Override
	public void onClick(View v) {
		// Only the "more comments" row is dispatched here; it needs itemObj for the id, and type
		// "1" is passed to the comment list screen.
		switch (v.getId()) {
			case R.id.layout_more:
				if(itemObj!=null){
					Intent intent = new Intent();
					intent.setClass(context, PinglunListActivity.class);
					intent.putExtra("itemid", itemObj.getItemid());
					intent.putExtra("type", "1");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
 	
 	/**
 	 * Splits milliseconds into zero-padded parts: 3725000 ms gives hh 1, mm 62%60 = 2 and ss
 	 * 3725%60 = 5, so "01:02:05". Hours are not wrapped, and values of 10 or more are printed
 	 * without padding.
 	 */
 	private String transtimetostr(long msec) {
        long ss = msec / 1000;
        long mm = msec / 60000;
        long hh = msec / (3600 * 1000);

        mm = mm % 60;
        ss = ss % 60;

        return new StringBuilder().append(hh >= 10 ? hh : ("0" + hh)).append(":").
                append(mm >= 10 ? mm : ("0" + mm)).append(":")
                .append(ss >= 10 ? ss : ("0" + ss)).toString();
    }
 	
 	/**
     * 显示发评论对话框
     */

    public void showPinglunDialog() {
    	// Builds a bottom input dialog whose send icon replaces the layout's commit button; the
    	// keyboard is opened and closed through handler messages 17 and 18.
    	LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_pinglun, null);
        final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        LinearLayout layout_input=(LinearLayout) view.findViewById(R.id.layout_input);
        final EditText et_message = (EditText) view.findViewById(R.id.et_message);
        Button ok = (Button) view.findViewById(R.id.commit_btn);
        ImageView iv_fasong=(ImageView) view.findViewById(R.id.iv_fasong);
		// The input row is stretched to the full screen width.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout_input.getLayoutParams();
		params.width = CustomApplication.app.displayMetrics.widthPixels;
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
				// Whitespace-only text is rejected with a toast and the dialog stays open;
				// otherwise the untrimmed text is sent.
				if (message.trim().length() == 0) {
	                UtilsToast.showToastShort(context, "内容不能为空");
	            } else {
	                mModifyDialog.dismiss();
	                TaskRunBackground.RunTaskWithMsg(context, new GetCenjoyCommentTask(message), context.getResources().getString(R.string.message_loading));
	            }
			}
		});
        // The custom view is installed after show(), once the AlertDialog has created its window,
        // so it replaces the dialog's built-in layout.
        mModifyDialog.show();
        mModifyDialog.setContentView(view);
        // An AlertDialog blocks the soft keyboard by default; clearing this flag lets the EditText
        // inside the custom view receive input.
        mModifyDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Every way of closing the dialog posts message 18 so the keyboard does not stay on
        // screen.
        mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Message msg = new Message();
                msg.what = 18;
                handler.sendMessage(msg);
			}
		});
        // Focus is requested first and the keyboard toggle is delayed 200 ms, giving the dialog
        // time to be shown before the keyboard is opened.
        et_message.requestFocus();
        Message msg = new Message();
        msg.what = 17;
        handler.sendMessageDelayed(msg, 200);
    }
    /**
     * Shows the gift list returned by CenjoyGiftTask in a single horizontally scrolling row;
     * tapping a gift either sends it or offers to buy more.
     */
    public void showSongLiDialog(ArrayList<HashMap<String, String>> liwuData) {
    	LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_songli, null);
        final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        ImageView iv_close=(ImageView) view.findViewById(R.id.iv_close);
        HorizontalScrollView view1 = (HorizontalScrollView) view.findViewById(R.id.layout_hsv_liwu);
        GridView grid_liwu=(GridView) view.findViewById(R.id.grid_liwu);
        title.setText("");
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setVisibility(View.GONE);
        iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
        // Three cells fit the screen width: on 1080 px, itemWidth = 1050/3 = 350 and itemHeight =
        // 350/6*7 = 406. Five gifts give a grid width of 360*5-10 = 1790 px, wider than the
        // screen, so the row scrolls.
        final int size = liwuData.size();
        int itemWidth = (CustomApplication.app.displayMetrics.widthPixels -30) / 3;
        int itemHeight=itemWidth/6*7;
        int gridviewWidth = (itemWidth+10) * size -10;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.FILL_PARENT);
        params.topMargin=10;
        params.bottomMargin=10;
        params.leftMargin=10;
        params.rightMargin=10;
        
        grid_liwu.setLayoutParams(params);
        grid_liwu.setColumnWidth(itemWidth);
        grid_liwu.setHorizontalSpacing(10);
        grid_liwu.setStretchMode(GridView.NO_STRETCH);
        // One column per gift puts every gift on one row.
        grid_liwu.setNumColumns(liwuData.size());
        
        LiwuAdapter liwuAdapter=new LiwuAdapter(context, liwuData,itemWidth,itemHeight);
        grid_liwu.setAdapter(liwuAdapter);
        grid_liwu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					// Integer.parseInt throws NumberFormatException for null as well as
					// non-numeric text, so a missing "number" key also lands in the catch below.
					int num=Integer.parseInt(liwuData.get(position).get("number"));
					String liwuId=liwuData.get(position).get("itemid");
					// A positive stock sends the gift right away; zero or less leads to the buy
					// prompt for the same gift id.
					if(num>0){
						mModifyDialog.dismiss();
						TaskRunBackground.RunTaskWithMsg(context, new DaoCenjoySendGiftTask(liwuId), context.getResources().getString(R.string.message_loading));
					}else{
						mModifyDialog.dismiss();
						showDialog(liwuId);
					}
				}catch (NumberFormatException e){
	                e.printStackTrace();
	                UtilsToast.showToastShort(context, "数量异常");
	            }
			}
		});
        mModifyDialog.show();
        mModifyDialog.setContentView(view);
    }
    
    /**
     * Confirmation step shown when the user has none of the chosen gift; OK continues to the
     * purchase dialog with the same gift id.
     */
    public void showDialog(final String itemid){
    	final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_delete_conv1, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        Button ok = (Button) view.findViewById(R.id.commit_btn);
        Button cancel = (Button) view.findViewById(R.id.cancel_btn);
        title.setText("数量不足,是否购买？");
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        ok.setText("确定");
        cancel.setText("取消");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
                showBuyGiftDialog(itemid);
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
        // The dismiss listener is set but does nothing on close.
        mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               
            }
        });
    }
    /**
     * 显示充值对话框
     */
    public void showBuyGiftDialog(final String itemid) {
    	// Reuses a generic form layout for buying a gift: the two text fields are hidden and only
    	// the numeric password grid is shown.
    	LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_third_detail1, null);
        final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)title.getLayoutParams();
        // The title, and so the dialog's content, is 4/5 of the screen width, for example 1080/5*4
        // = 864 px.
        params.width = CustomApplication.app.displayMetrics.widthPixels / 5 * 4;
        title.setLayoutParams(params);
        final EditText et_zhichi_word = (EditText) view.findViewById(R.id.et_zhichi_word);
        final EditText et_zhichi_money = (EditText) view.findViewById(R.id.et_zhichi_money);
        LinearLayout layout_gpv=(LinearLayout) view.findViewById(R.id.layout_gpv);
        GridPasswordView gpv_normal=(GridPasswordView) view.findViewById(R.id.gpv_normal);
        layout_gpv.setVisibility(View.VISIBLE);
        gpv_normal.setPasswordType(PasswordType.NUMBER);
        et_zhichi_word.setVisibility(View.GONE);
        et_zhichi_money.setVisibility(View.GONE);
        // Cleared on every open so a password entered in an earlier purchase dialog cannot be
        // reused.
        payword="";
        gpv_normal.setOnPasswordChangedListener(new OnPasswordChangedListener() {
			
			@Override
			public void onTextChanged(String psw) {
				
			}
			
			// Called only when the grid reports finished input, so a partly typed password leaves
			// payword unchanged.
			@Override
			public void onInputFinish(String psw) {
				payword=psw;
			}
		});
        Button ok = (Button) view.findViewById(R.id.commit_btn);
        title.setText("充值");
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setVisibility(View.VISIBLE);
        et_zhichi_word.setVisibility(View.GONE);
        et_zhichi_money.setInputType(InputType.TYPE_CLASS_NUMBER);
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = et_zhichi_word.getText().toString();
                String zhichi=et_zhichi_money.getText().toString();
                // The request is sent only when a full password has been captured; the task
                // receives the value present at that moment.
                if (payword.length() == 0) {
                	UtilsToast.showToastShort(context, "支付密码不能为空");
                } else {
                    mModifyDialog.dismiss();
                    TaskRunBackground.RunTaskWithMsg(context, new BuyGiftTask(itemid,payword), context.getResources().getString(R.string.message_loading));
                }
            }
        });
        mModifyDialog.show();
        mModifyDialog.setContentView(view);
        mModifyDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Closing the purchase dialog posts message 18 to hide the keyboard.
        mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            	Message msg = new Message();
                msg.what = 18;
                handler.sendMessage(msg);
            }
        });
    }
 	 /**
     * 更新UI
     */
    public void updateUI(){
    	// Writes the loaded record's text fields into the header and counters; needs modelObj to
    	// be set first.
    	tv_nickname.setText(modelObj.getNickname());
    	tv_daiyan.setText("代言 "+modelObj.getRepresent_num());
    	tv_shenjia.setText("身价 ¥"+modelObj.getWorth());
    	tv_desc_title.setText(modelObj.getTitle());
    	tv_descz_content.setText(modelObj.getContent());
    	tv_zan.setText(" "+modelObj.getPraise_num());
		tv_pinglun.setText(" "+modelObj.getComment_num());
		tv_date.setText(modelObj.getAddtime());
		
		// The author's avatar is a square one sixth of the screen width, for example 1080/6 = 180
		// px.
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)riv_head_pic.getLayoutParams();
        params3.width = CustomApplication.app.displayMetrics.widthPixels / 6 ;
        params3.height=params3.width;
        riv_head_pic.setLayoutParams(params3);
        
        DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(0) // resource or drawable
		.showImageOnFail(0) // resource or drawable
	    .cacheInMemory(true) // default false
	    .cacheOnDisc(true) // default false
		.build();

        @SuppressWarnings("deprecation")
		ImageSize imageSize = new ImageSize(200, 200);
        // loadImage fetches a bitmap decoded for a 200x200 target, and the callback sets it only
        // when one was produced, so a failed load leaves the previous avatar.
        ImageLoader.getInstance().loadImage(modelObj.getAvatar(), imageSize,
				options, new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if(loadedImage!=null){
							riv_head_pic.setImageBitmap(loadedImage);
						}
					}
				});
    }
    /**
     * 更新图片显示
     * @param position
     */
    public void updatePicShow(int position){
    	// Nothing is shown while the strip has no entries, so the cover keeps its tag unset and
    	// its click handler returns early.
    	if(menu1Data.size()==0){
			return;
		}
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.img_loading)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.img_loaderror)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.img_loaderror)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .build(); // 创建配置过得DisplayImageOption对象
		@SuppressWarnings("deprecation")
        ImageSize imageSize = new ImageSize(400, 400);
        String picUrl="";
        // Videos use the "thumb" key for their cover and arm the play icon with the video URL;
        // pictures use "big_thumb" and hide the icon.
        if(menu1Data.get(position).containsKey("video")){
			picUrl = menu1Data.get(position).get("thumb");
			iv_video_play.setTag(menu1Data.get(position).get("video"));
			iv_video_play.setVisibility(View.VISIBLE);
		}else{
			picUrl = menu1Data.get(position).get("big_thumb");
			iv_video_play.setVisibility(View.GONE);
		}
        // The position tag lets the cover's click handler find the same entry in menu1Data.
        iv_video_cover.setTag(position);
        ImageLoader.getInstance().loadImage(picUrl, imageSize,
                options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(
                            String imageUri, View view,
                            Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri,
                                view, loadedImage);
                        if (loadedImage != null) {
							 iv_video_cover.setImageBitmap(loadedImage);
                        }
                    }

                });
    }
    
    /**
     * 图片内容
     */
    public void updatePicData() {
    	// Pictures are added before videos; the full-screen viewer's index in the cover click
    	// depends on this order.
    	menu1Data.clear();
		menu1Data.addAll(modelObj.getPicture_list());
		menu1Data.addAll(modelObj.getVideo());
		int size = menu1Data.size();
		// Four cells per screen width: on 1080 px, itemWidth = 1050/4 = 262 and itemHeight =
		// 262/6*5 = 215; six entries give a grid width of 272*6-10 = 1622 px.
		int itemWidth = (CustomApplication.app.displayMetrics.widthPixels - 30) / 4;
        int itemHeight = itemWidth / 6 * 5;
        int gridviewWidth = (itemWidth + 10) * size-10;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.FILL_PARENT);
        params.topMargin=10;
        params.bottomMargin=10;
        params.leftMargin=10;
        params.rightMargin=10;
        grid_menu1.setLayoutParams(params);
	    grid_menu1.setColumnWidth(itemWidth);
	    grid_menu1.setHorizontalSpacing(10);
	    grid_menu1.setStretchMode(GridView.NO_STRETCH);
	    // One column per entry keeps the strip on a single row.
	    grid_menu1.setNumColumns(menu1Data.size());
	    menu1Adapter = new PicContentAdapter(context, menu1Data,itemWidth, itemHeight);
	    grid_menu1.setAdapter(menu1Adapter);
    }
    
    /**
     * 赞的用户列表
     */
    public void updateZanData() {
    	// At most 7 praises are kept; subList(0, 7) takes the first seven, and the seventh cell
    	// becomes the "more" button in the adapter.
    	zanData.clear();
    	if(modelObj.getPraise_list()!=null){
    		if(modelObj.getPraise_list().size()<7){
    			zanData.addAll(modelObj.getPraise_list());
    		}else{
    			zanData.addAll(modelObj.getPraise_list().subList(0,7));
    		}
    	}
		int size = zanData.size();
		// Seven cells plus spacing fit in the screen width: on 1080 px, (1080-80)/7 = 142 px per
		// square cell.
		int itemWidth = (CustomApplication.app.displayMetrics.widthPixels - 80) / 7;
        int itemHeight = itemWidth;
        int gridviewWidth = CustomApplication.app.displayMetrics.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.FILL_PARENT);
        params.topMargin=10;
        params.bottomMargin=10;
        params.leftMargin=10;
        params.rightMargin=10;
        nsgv_zan.setLayoutParams(params);
        nsgv_zan.setColumnWidth(itemWidth);
        nsgv_zan.setHorizontalSpacing(10);
        nsgv_zan.setStretchMode(GridView.NO_STRETCH);
        nsgv_zan.setNumColumns(size);
        zanAdapter = new ZanNSGViewAdapter(context, zanData,itemWidth, itemHeight);
        nsgv_zan.setAdapter(zanAdapter);
    }
    
    /**
     * 评论内容
     */
    public void updateCommitData() {
    	// The comment list is replaced with the record's comments, and a new adapter is set on
    	// every reload.
    	commitsData.clear();
    	commitsData.addAll(modelObj.getComment_list());
		int size = commitsData.size();
		int itemWidth = CustomApplication.app.displayMetrics.widthPixels / 8;
        int itemHeight = itemWidth;
        commitsAdapter = new CommitsAdapter(context, commitsData,itemWidth, itemHeight);
        lv_pinglun.setAdapter(commitsAdapter);
        Utility.setListViewHeightBasedOnChildren(lv_pinglun);
        // The "more comments" row appears only when at least one comment exists.
        if(commitsData.size()>0){
        	layout_more.setVisibility(View.VISIBLE);
        }else{
        	layout_more.setVisibility(View.GONE);
        }
    }
    /**
     * 推荐内容
     */
    public void updateTuijianData() {
		// tuijianData is filled by the caller. The width subtracts 10 px per gap: with 3 items on
		// 1080 px, (1080-40)/3 = 346 wide and 346/6*5 = 285 high, one column per item.
		int size = tuijianData.size();
		int itemWidth = (CustomApplication.app.displayMetrics.widthPixels-10*(size+1)) / 3;
        int itemHeight = itemWidth / 6 * 5;
        int gridviewWidth = CustomApplication.app.displayMetrics.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.FILL_PARENT);
        params.bottomMargin=10;
        params.leftMargin=10;
        params.rightMargin=10;
        nsgv_tuijian.setLayoutParams(params);
        nsgv_tuijian.setColumnWidth(itemWidth);
        nsgv_tuijian.setHorizontalSpacing(10);
        nsgv_tuijian.setStretchMode(GridView.NO_STRETCH);
        nsgv_tuijian.setNumColumns(tuijianData.size());
        tuijianAdapter = new TuijianAdapter(context, tuijianData,itemWidth,itemHeight);
        nsgv_tuijian.setAdapter(tuijianAdapter);
    }
    
    /**
     * 底部菜单4个
     */
    public void updateBottomMenuData() {
    	// Cleared first because this runs on every detail reload; the four entries must stay in
    	// the order the click handler and drawIds expect.
    	menuData.clear();
    	HashMap<String, String> unitData1=new HashMap<String, String>();
    	unitData1.put("picUrl", "");
		unitData1.put("title", "赞  ");
		menuData.add(unitData1);
		
		HashMap<String, String> unitData2=new HashMap<String, String>();
    	unitData2.put("picUrl", "");
		unitData2.put("title", "评论");
		menuData.add(unitData2);
		
		HashMap<String, String> unitData3=new HashMap<String, String>();
    	unitData3.put("picUrl", "");
		unitData3.put("title", "收藏");
		menuData.add(unitData3);
		
		HashMap<String, String> unitData4=new HashMap<String, String>();
    	unitData4.put("picUrl", "");
		unitData4.put("title", "打赏");
		menuData.add(unitData4);
		
		int size = menuData.size();
		// Each menu cell is a quarter of the width less 5 px: 1080 px gives 265 wide and 265/4*3 =
		// 198 high, which also sets the menu row height.
		int itemWidth = CustomApplication.app.displayMetrics.widthPixels / 4 - 5;
        int itemHeight = itemWidth / 4 * 3;
        int gridviewWidth = CustomApplication.app.displayMetrics.widthPixels;
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)nsgv_menu_bottom.getLayoutParams();
        params1.width = gridviewWidth;
        params1.height = itemHeight;
        nsgv_menu_bottom.setLayoutParams(params1);
        nsgv_menu_bottom.setColumnWidth(itemWidth);
        nsgv_menu_bottom.setHorizontalSpacing(0);
        nsgv_menu_bottom.setStretchMode(GridView.NO_STRETCH);
        nsgv_menu_bottom.setNumColumns(menuData.size());
        menuAdapter = new MenuBottomAdapter(context, menuData,itemWidth,itemHeight);
        nsgv_menu_bottom.setAdapter(menuAdapter);
        nsgv_menu_bottom.setBackgroundColor(getResources().getColor(R.color.blackgrey));
        
        // The scroll view and menu row sit in the same FrameLayout; giving the scroll view a
        // bottom margin equal to the menu height keeps that strip of the frame free for the menu.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)sc_mainview.getLayoutParams();
        params.bottomMargin=itemHeight;
	    sc_mainview.setLayoutParams(params);
    }
    
    /**
     * Adapter for the media strip; each cell shows a picture thumbnail, or a video thumbnail with
     * a play icon.
     */
    class PicContentAdapter extends BaseAdapter {

        public List<HashMap<String, String>> list;
        Context context;
        LayoutInflater layoutInflater;
        private DisplayImageOptions options;

        /**
         * Fallback cell size used when the caller passes zero or a negative width or height.
         */
        private int itemWidth = 300;
        private int itemHeight = 250;
        
        public PicContentAdapter(Context _context,
                List<HashMap<String, String>> _list,int itemWidth, int itemHeight) {
            list = _list;
            context = _context;
            layoutInflater = LayoutInflater.from(context);
            if(itemWidth>0){
        		this.itemWidth = itemWidth;
        	}
        	if(itemHeight>0){
        		this.itemHeight = itemHeight;
        	}
            // resetViewBeforeLoading clears a recycled cell's old image while the new one loads,
            // and RGB_565 uses two bytes per pixel instead of four to save memory.
            this.options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(R.drawable.img_loading)
                    .showImageForEmptyUri(R.drawable.img_loaderror)
                    .showImageOnFail(R.drawable.img_loaderror)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return (null == list) ? 0 : list.size();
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
            // Standard view-holder reuse: a new cell is inflated only when no recycled view is
            // offered, and its looked-up children are cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.layout_item_detail_pic, null);
                holder.iv_item_pic = (RoundImageView) convertView
                        .findViewById(R.id.iv_item_pic);
                holder.tv_desc = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                holder.iv_video_play = (ImageView) convertView
                        .findViewById(R.id.iv_video_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 初始化数据（复用时，重置这些属性）
            holder.tv_desc.setText("");
            holder.tv_desc.setVisibility(View.GONE);
            // Every bind sets the image size, so recycled cells always match the current item
            // size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
    		holder.iv_item_pic.setLayoutParams(params);
    		holder.iv_item_pic.setBorderRadius(0);

            String picUrl = "";
    		// Video entries use "thumb" and show the play badge; pictures hide the badge and pick
    		// "big_thumb" or "middle_thumb" from the global quality switch.
    		if(list.get(position).containsKey("video")){
    			picUrl=list.get(position).get("thumb");
    			holder.iv_video_play.setVisibility(View.VISIBLE);
    			holder.iv_video_play.setImageResource(R.drawable.btn_music_grid_play);
    		}else{
    			holder.iv_video_play.setVisibility(View.GONE);
    	        if(CustomConstants.IsPicHighQ){
                    picUrl=list.get(position).get("big_thumb");
                }else{
                	picUrl=list.get(position).get("middle_thumb");
                }
    		}

            ImageLoader.getInstance().displayImage(picUrl,
                    holder.iv_item_pic, options);

            return convertView;
        }

        class ViewHolder {
            RoundImageView iv_item_pic;
            TextView tv_desc;
            ImageView iv_video_play;
        }
    }
    
    /**
     * Adapter for the praise row; the avatars are square, and when seven entries are present the
     * last one is drawn as the "more" button.
     */
    class ZanNSGViewAdapter extends BaseAdapter {

        public List<HashMap<String, String>> list;
        Context context;
        LayoutInflater layoutInflater;
        private DisplayImageOptions options;

        private int itemWidth = 300;
        private int itemHeight = 250;
        
        public ZanNSGViewAdapter(
                Context _context,
                List<HashMap<String, String>> _list, int itemWidth, int itemHeight) {
            list = _list;
            context = _context;
            layoutInflater = LayoutInflater.from(context);
            if(itemWidth>0){
        		this.itemWidth = itemWidth;
        	}
        	if(itemHeight>0){
        		this.itemHeight = itemHeight;
        	}
            this.options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(R.drawable.img_loading)
                    .showImageForEmptyUri(R.drawable.img_loaderror)
                    .showImageOnFail(R.drawable.img_loaderror)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return (null == list) ? 0 : list.size();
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
                convertView = layoutInflater.inflate(
                        R.layout.layout_item_detail_pic, null);
                holder.iv_item_pic = (RoundImageView) convertView
                        .findViewById(R.id.iv_item_pic);
                holder.tv_desc = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 初始化数据（复用时，重置这些属性）
            holder.tv_desc.setText("");
            holder.tv_desc.setVisibility(View.GONE);
            // Both dimensions use itemWidth, so the avatar cell is square whatever height was
            // passed in.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,itemWidth);
    		holder.iv_item_pic.setLayoutParams(params);
    		holder.iv_item_pic.setType(0);
    		holder.iv_item_pic.setPadding(10, 20, 10, 20);
    		
    		// This rule must match the praise row's click handler, which opens the full list for
    		// the same cell.
    		if(list.size()>=7&&position==list.size()-1){
    			holder.iv_item_pic.setImageResource(R.drawable.img_btn_gengduo);
            } else{
            	ImageLoader.getInstance().displayImage(list.get(position).get("avatar"),
                        holder.iv_item_pic, options);
            }
            
            return convertView;
        }

        class ViewHolder {
            RoundImageView iv_item_pic;
            TextView tv_desc;
        }
    }
    
    /**
     * Adapter for the comment list; each row shows the commenter's avatar, nickname, time and
     * text, and the avatar opens that user's profile.
     */
    class CommitsAdapter extends BaseAdapter {

        public List<HashMap<String, String>> list;
        Context context;
        LayoutInflater layoutInflater;
        private DisplayImageOptions options;

        private int itemWidth = 300;
        private int itemHeight = 250;
        
        public CommitsAdapter(
                Context _context,
                List<HashMap<String, String>> _list, int itemWidth, int itemHeight) {
            list = _list;
            context = _context;
            layoutInflater = LayoutInflater.from(context);
            if(itemWidth>0){
        		this.itemWidth = itemWidth;
        	}
        	if(itemHeight>0){
        		this.itemHeight = itemHeight;
        	}
            this.options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(R.drawable.img_loading)
                    .showImageForEmptyUri(R.drawable.img_loaderror)
                    .showImageOnFail(R.drawable.img_loaderror)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return (null == list) ? 0 : list.size();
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
                convertView = layoutInflater.inflate(
                        R.layout.layout_item_commit, null);
                holder.riv_head_pic = (RoundImageView) convertView
                        .findViewById(R.id.riv_head_pic);
                holder.tv_nickname = (TextView) convertView
                        .findViewById(R.id.tv_nickname);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_message = (TextView) convertView
    	               .findViewById(R.id.tv_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 初始化数据（复用时，重置这些属性）
            holder.tv_nickname.setText(list.get(position).get("nickname"));
            // "addtime" holds seconds, so it is multiplied by 1000 for Date; an addtime of 60
            // becomes 60000 ms. The result is formatted as month-day hour:minute in the device's
            // time zone.
            holder.tv_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(list.get(position).get("addtime"))*1000)));
            holder.tv_message.setText(list.get(position).get("content"));
            
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,itemWidth);
    		holder.riv_head_pic.setLayoutParams(params);
    		holder.riv_head_pic.setType(0);
    		holder.riv_head_pic.setPadding(10, 20, 10, 20);
            
    		ImageLoader.getInstance().displayImage(list.get(position).get("avatar"),
                    holder.riv_head_pic, options);
    		
    		// The row position is stored on the avatar each bind, so the click handler reads the
    		// right entry even after the view is recycled for another row.
    		holder.riv_head_pic.setTag(position);
    		holder.riv_head_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int pindex=(Integer) v.getTag();
					if(CustomApplication.app.isLogin){
						Intent intent = new Intent();
						intent.setClass(context,PersonInfoActivity.class);
						intent.putExtra("username"	,list.get(pindex).get("username"));
						context.startActivity(intent);
					}else{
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

        class ViewHolder {
	    	   RoundImageView riv_head_pic;
	    	   TextView tv_nickname, tv_time,tv_message;
        }
    }
    
    /**
     * Adapter for recommended items; each cell shows the entry's "avatar" image, and taps are
     * handled by the grid's item listener.
     */
    class TuijianAdapter extends BaseAdapter {

        public List<HashMap<String, String>> list;
        Context context;
        LayoutInflater layoutInflater;
        private DisplayImageOptions options;

        private int itemWidth = 300;
        private int itemHeight = 250;
        
        public TuijianAdapter(
                Context _context,
                List<HashMap<String, String>> _list, int itemWidth, int itemHeight) {
            list = _list;
            context = _context;
            layoutInflater = LayoutInflater.from(context);
            if(itemWidth>0){
        		this.itemWidth = itemWidth;
        	}
        	if(itemHeight>0){
        		this.itemHeight = itemHeight;
        	}
            this.options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(R.drawable.img_loading)
                    .showImageForEmptyUri(R.drawable.img_loaderror)
                    .showImageOnFail(R.drawable.img_loaderror)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return (null == list) ? 0 : list.size();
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
                convertView = layoutInflater.inflate(
                        R.layout.layout_item_detail_pic, null);
                holder.iv_item_pic = (RoundImageView) convertView
                        .findViewById(R.id.iv_item_pic);
                holder.tv_desc = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 初始化数据（复用时，重置这些属性）
            holder.tv_desc.setText("");
            holder.tv_desc.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
    		holder.iv_item_pic.setLayoutParams(params);
    		holder.iv_item_pic.setBorderRadius(0);
    		holder.iv_item_pic.setPadding(10, 20, 10, 20);
    		
            ImageLoader.getInstance().displayImage(list.get(position).get("avatar"),
                    holder.iv_item_pic, options);

            return convertView;
        }

        class ViewHolder {
            RoundImageView iv_item_pic;
            TextView tv_desc;
        }
    }
    
    /**
     * Adapter for the bottom action row; each cell shows its title with a left icon, and the image
     * view is hidden.
     */
    class MenuBottomAdapter extends BaseAdapter {

        public List<HashMap<String, String>> list;
        Context context;
        LayoutInflater layoutInflater;
        private DisplayImageOptions options;

        private int itemWidth = 300;
        private int itemHeight = 250;
        /**
         * Icons are indexed by position, so the menu list must not hold more than these four
         * entries, in praise, comment, collect, gift order.
         */
        private int[] drawIds = new int[]{R.drawable.img_btn_zan,R.drawable.img_btn_pinlun,R.drawable.img_btn_shoucang,R.drawable.img_btn_dashang};
        
        public MenuBottomAdapter(
                Context _context,
                List<HashMap<String, String>> _list, int itemWidth, int itemHeight) {
            list = _list;
            context = _context;
            layoutInflater = LayoutInflater.from(context);
            if(itemWidth>0){
        		this.itemWidth = itemWidth;
        	}
        	if(itemHeight>0){
        		this.itemHeight = itemHeight;
        	}
            this.options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(R.drawable.img_loading)
                    .showImageForEmptyUri(R.drawable.img_loaderror)
                    .showImageOnFail(R.drawable.img_loaderror)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return (null == list) ? 0 : list.size();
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
                convertView = layoutInflater.inflate(
                        R.layout.layout_item_detail_pic, null);
                holder.iv_item_pic = (RoundImageView) convertView
                        .findViewById(R.id.iv_item_pic);
                holder.layout_desc = (LinearLayout) convertView
		                .findViewById(R.id.layout_desc);
                holder.tv_desc = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 初始化数据（复用时，重置这些属性）
            holder.iv_item_pic.setVisibility(View.INVISIBLE);
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(" "+list.get(position).get("title"));
            holder.tv_desc.setGravity(Gravity.BOTTOM|Gravity.CENTER);
            // The text container is given the cell height so the bottom-aligned title sits at the
            // bottom of the cell.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.layout_desc.getLayoutParams();
	        params.height = itemHeight;
	        holder.layout_desc.setLayoutParams(params);
	    	holder.tv_desc.setPadding(10, 20, 10, 20);
	    	holder.tv_desc.setBackgroundResource(R.drawable.selector_btn_grey11);
    		setTextDrawable(holder.tv_desc, drawIds[position]);
    		
            return convertView;
        }
        
        /**
         * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
         * its minimum size; an id of zero or less removes the left icon.
         */
        public void setTextDrawable(TextView tv, int rid_l) {
    		Drawable drawable_l = null;
    		if (rid_l > 0) {
    			drawable_l = getResources().getDrawable(rid_l);
    			// 这一步必须要做,否则不会显示.
    			drawable_l.setBounds(0, 0, drawable_l.getMinimumWidth(),
    					drawable_l.getMinimumHeight());
    		}
    		tv.setCompoundDrawables(drawable_l, null, null, null);
    	}

        class ViewHolder {
            RoundImageView iv_item_pic;
            TextView tv_desc;
            LinearLayout layout_desc;
        }
    }
    /**
     * Fetches the item detail. A status of 1 refreshes every section; any other reply or a null
     * reply shows a toast and closes the page.
     */
    public class GetCenjoydetailTask implements TaskBackgroundListener {
        BaseDataObject dataObj = null;

        public GetCenjoydetailTask() {

        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            // The request is skipped when no item was passed, leaving dataObj null, which the
            // success path treats as a failed request.
            if(itemObj!=null){
            	dataObj =interfaces.cenjoy_detail(itemObj.getItemid());
            }  
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
             // A status of 1 means success; only then is the reply cast to the detail type.
             if ((dataObj != null) && (dataObj.getStatus() == 1)) {
                CenjoyDataDetailObject obj=(CenjoyDataDetailObject)dataObj;
                tuijianData.clear();
            	// Recommendations are refreshed even when the reply holds no item record.
            	tuijianData.addAll(obj.getMore());
            	updateTuijianData();
            	// Only the first record is used; an empty data list leaves the previous modelObj
            	// and the views unchanged.
            	if(obj.getData()!=null&&obj.getData().size()>0){
            		modelObj=obj.getData().get(0);
            		updateUI();
                	updatePicData();
                	// Must follow updatePicData, because it reads the freshly filled menu1Data to
                	// show the first entry on the cover.
                	updatePicShow(0);
                	updateZanData();
                	updateCommitData();
                	updateBottomMenuData();
            	}
            } else {
                // The server's message is shown when there is a reply, otherwise a generic
                // request-failed toast.
                if(dataObj != null){
                	 UtilsToast.showToastShort(context, dataObj.getMessage());
                }else{
                	 UtilsToast.showToastShort(context, "请求失败");
                }
                MainDetailActivity.this.finish();
            }
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }
    /**
     * Sends a praise for the current item as the logged-in user, then reloads the detail so the
     * count and avatar row update.
     */
    public class GetCenjoyPraiseTask implements TaskBackgroundListener {
        BaseDataObject dataObj = null;

        public GetCenjoyPraiseTask() {

        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            // The shared currenType field is set to "1" here before the request.
            currenType="1";
            dataObj =interfaces.praise(itemObj.getItemid(),CustomApplication.app.loginObj.getUsername(),currenType);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if ((dataObj != null) && (dataObj.getStatus() == 1)) {
                UtilsToast.showToastShort(context, dataObj.getMessage());
                // A fresh detail task is started on success; the praise itself is not added
                // locally.
                TaskRunBackground.RunTaskWithMsg(context, new GetCenjoydetailTask(), context.getResources().getString(R.string.message_loading));
            } else {
                if(dataObj != null){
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
     * Posts the entered comment for the current item as the logged-in user, then reloads the
     * detail to show it.
     */
    public class GetCenjoyCommentTask implements TaskBackgroundListener {
        BaseDataObject dataObj = null;
        String content="";
        public GetCenjoyCommentTask(String text) {
        	content=text;
        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            // The shared currenType field is set to "2" here before the request.
            currenType="2";
            dataObj =interfaces.comment(itemObj.getItemid(),CustomApplication.app.loginObj.getUsername(),content,currenType);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if ((dataObj != null) && (dataObj.getStatus() == 1)) {
                UtilsToast.showToastShort(context, dataObj.getMessage());
                TaskRunBackground.RunTaskWithMsg(context, new GetCenjoydetailTask(), context.getResources().getString(R.string.message_loading));
            } else {
                if(dataObj != null){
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
     * Asks the server to let the logged-in user follow the record's author, then reports the reply
     * message; needs modelObj to be loaded.
     */
    public class GuanzhuTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;

        public GuanzhuTask() {

        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            // The follower is the logged-in user and the target is the author of the loaded
            // record.
            dataObj =interfaces.attention(CustomApplication.app.loginObj.getUsername(),modelObj.getUsername());
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if ((dataObj != null) && (dataObj.getStatus() == 1)) {
            	UtilsToast.showToastShort(context, dataObj.getMessage());
                
            } else {
                if(dataObj != null){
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
     * Loads the logged-in user's gift list and, on success, opens the gift picker with it.
     */
    public class CenjoyGiftTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;

        public CenjoyGiftTask() {

        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            dataObj =interfaces.gift(CustomApplication.app.loginObj.getUsername());
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if ((dataObj != null) && (dataObj.getStatus() == 1)) {
            	// The reply is cast to ResultDataObject only after a status of 1, and its rows are
            	// passed straight to the dialog.
            	ResultDataObject obj=(ResultDataObject)dataObj;
				ArrayList<HashMap<String, String>> tmpObjs=obj.getData();
				showSongLiDialog(tmpObjs);
            } else {
                if(dataObj != null){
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
     * Sends a collect request for the current item with collectType, then reports the reply
     * message.
     */
    public class CollectTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;

        public CollectTask() {

        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            dataObj =interfaces.collect(CustomApplication.app.loginObj.getUsername(), itemObj.getItemid(), collectType);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if ((dataObj != null) && (dataObj.getStatus() == 1)) {
            	UtilsToast.showToastShort(context, dataObj.getMessage());
            } else {
                if(dataObj != null){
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
     * Sends the chosen gift from the logged-in user to the author of the loaded record.
     */
    public class DaoCenjoySendGiftTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;
        String liwuId="";
        public DaoCenjoySendGiftTask(String giftId) {
        	this.liwuId=giftId;
        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            dataObj =interfaces.send_gift(CustomApplication.app.loginObj.getUsername(), modelObj.getUsername(), liwuId);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if ((dataObj != null) && (dataObj.getStatus() == 1)) {
            	UtilsToast.showToastShort(context, dataObj.getMessage());
            } else {
                if(dataObj != null){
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
     * Buys the chosen gift with the payment password captured when the task was created.
     */
    public class BuyGiftTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;
        /**
         * These fields hide the activity's payword, so a later change to the activity field does
         * not affect a task already created.
         */
        String liwuId="",payword="";
        public BuyGiftTask(String giftId,String payword) {
        	this.liwuId=giftId;
        	this.payword=payword;
        }

        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            dataObj =interfaces.buy_gift(CustomApplication.app.loginObj.getUsername(), payword, liwuId);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if ((dataObj != null) && (dataObj.getStatus() == 1)) {
            	UtilsToast.showToastShort(context, dataObj.getMessage());
            } else {
                if(dataObj != null){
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
	
}
