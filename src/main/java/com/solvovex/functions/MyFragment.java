/*
 * Shows a user's profile screen, sizes its header views from the screen size, and sends taps to
 * other activities or background tasks. On every resume while logged in, GetMyInfoTask fetches the
 * profile; a status of 1 with a non-empty data list stores the first row in infoData and calls
 * updateUI, which fills the text views, loads a rounded avatar and copies money and credit into
 * the shared login object. The sign-in button runs GetSignInTask, which opens a web activity at
 * the URL the server returns. The status-bar tint is set in onResume and cleared in onStop.
 */
package com.solvovex.functions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.MainWebActivity;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.my.ChargeActivity;
import com.solvovex.functions.my.CollectedListActivity;
import com.solvovex.functions.my.DaiyanListActivity;
import com.solvovex.functions.my.LiwuListActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.functions.setting.SettingActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.ImageLocaltLoader;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

import xrz.solvovex.R;

/**
 * The fragment is its own click listener, so the single onClick switch serves every view that init
 * registers.
 */
public class MyFragment extends BaseBarTintFragment  implements View.OnClickListener{

	private View contentView;
	private CustomTopBar id_topbar;
	private View layout_main;
	private View layout_top_view,layout_content_view;
	private View layout_headview;
	private RoundImageView riv_head_pic;
	private ImageView iv_head_pic,iv_setting,iv_qiandao;
	private TextView tv_shenjia,tv_guanzhu,tv_fensi,tv_huibao;
	private LinearLayout layout_daiyan,layout_gift,layout_collect,layout_qianbao,layout_zongchou;
	/**
	 * Holds the first row of the latest successful profile response; it stays null until
	 * GetMyInfoTask succeeds, and updateUI reads it without a null check.
	 */
	private HashMap<String, String> infoData;
	private RelativeLayout layout_head;
	private TextView tv_nickname;
	private LinearLayout layout_huibao;
	private ImageView iv_topview;

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// init finds every view through contentView, so it must be assigned before init runs.
		contentView = inflater.inflate(R.layout.fragment_my, null);
		
		init();
		return contentView;
	};
	

	
	@Override
	public void onResume() {
		super.onResume();
		// Any exception from tinting is printed and swallowed, so a tint failure never stops the
		// profile refresh below.
		try {
			tintManager.setStatusBarTintResource(R.color.half_transparent_white);
			tintManager.setStatusBarAlpha(0.55f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Logged-out users get no request, so the views keep their layout defaults.
		if (CustomApplication.app.isLogin) {
			// Running on every resume means that coming back from a child activity reloads the
			// profile.
			TaskRunBackground.RunTaskWithMsg(context, new GetMyInfoTask(), context.getResources().getString(R.string.message_loading));
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			// Resource 0 and alpha 0 undo what onResume set, so the tint does not stay on other
			// screens.
			tintManager.setStatusBarTintResource(0);
			tintManager.setStatusBarAlpha(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void init (){
		id_topbar = (CustomTopBar)contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("我的");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setVisibility(View.GONE);
		
		layout_main = contentView.findViewById(R.id.layout_main);
		layout_main.setBackground(getResources().getDrawable(R.drawable.img_self_bg));
		layout_top_view = (LinearLayout)contentView.findViewById(R.id.layout_top_view);
		layout_content_view = (LinearLayout)contentView.findViewById(R.id.layout_content_view);
		layout_headview = (LinearLayout)contentView.findViewById(R.id.layout_headview);
		layout_head = (RelativeLayout)contentView.findViewById(R.id.layout_head);
		riv_head_pic = (RoundImageView)contentView.findViewById(R.id.riv_head_pic);
		iv_head_pic = (ImageView)contentView.findViewById(R.id.iv_head_pic);
		tv_shenjia = (TextView)contentView.findViewById(R.id.tv_shenjia);
		tv_nickname = (TextView)contentView.findViewById(R.id.tv_nickname);
		tv_guanzhu = (TextView)contentView.findViewById(R.id.tv_guanzhu);
		tv_fensi = (TextView)contentView.findViewById(R.id.tv_fensi);
		
		layout_huibao = (LinearLayout)contentView.findViewById(R.id.layout_huibao);
		tv_huibao = (TextView)contentView.findViewById(R.id.tv_huibao);
		
		layout_daiyan = (LinearLayout)contentView.findViewById(R.id.layout_daiyan);
		layout_gift = (LinearLayout)contentView.findViewById(R.id.layout_gift);
		layout_collect = (LinearLayout)contentView.findViewById(R.id.layout_collect);
		layout_qianbao = (LinearLayout)contentView.findViewById(R.id.layout_qianbao);
		layout_zongchou = (LinearLayout)contentView.findViewById(R.id.layout_zongchou);
		iv_topview = (ImageView)contentView.findViewById(R.id.iv_topview);
		iv_setting = (ImageView)contentView.findViewById(R.id.iv_setting);
		iv_qiandao = (ImageView)contentView.findViewById(R.id.iv_qiandao);
		
		iv_setting.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey1));
		iv_topview.setImageResource(R.drawable.img_self_bg);
		// The cast requires layout_top_view to sit in a FrameLayout. On a 1920 px tall screen the
		// top view gets 480 px and the content view a 240 px top margin, so the content starts
		// halfway down the top view.
		FrameLayout.LayoutParams params01 =(android.widget.FrameLayout.LayoutParams)layout_top_view.getLayoutParams();
		params01.height = (CustomApplication.app.displayMetrics.heightPixels/4);
		layout_top_view.setLayoutParams(params01);
		FrameLayout.LayoutParams params02 =(android.widget.FrameLayout.LayoutParams)layout_content_view.getLayoutParams();
		params02.topMargin = (CustomApplication.app.displayMetrics.heightPixels/8);
		layout_content_view.setLayoutParams(params02);
		
		// With a 1920 x 1080 screen the header row is 480 px tall and the head area 270 px wide;
		// integer division drops any remainder.
		LinearLayout.LayoutParams params1 =(android.widget.LinearLayout.LayoutParams)layout_headview.getLayoutParams();
		params1.height = (CustomApplication.app.displayMetrics.heightPixels/4);
		layout_headview.setLayoutParams(params1);
		LinearLayout.LayoutParams params2 =(android.widget.LinearLayout.LayoutParams)layout_head.getLayoutParams();
		params2.width = (CustomApplication.app.displayMetrics.widthPixels/4);
		layout_head.setLayoutParams(params2);
		RelativeLayout.LayoutParams params3 =(android.widget.RelativeLayout.LayoutParams)iv_head_pic.getLayoutParams();
		// Width is a fifth of the screen width plus DisplayUtil.dip2px(context, 10); for 1080 px
		// that is 216 plus the converted amount. updateUI later replaces this size.
		params3.width = (CustomApplication.app.displayMetrics.widthPixels/5)+DisplayUtil.dip2px(context, 10);
		iv_head_pic.setLayoutParams(params3);

		layout_huibao.setOnClickListener(this);
		layout_daiyan.setOnClickListener(this);
		layout_gift.setOnClickListener(this);
		layout_collect.setOnClickListener(this);
		layout_qianbao.setOnClickListener(this);
		layout_zongchou.setOnClickListener(this);
		layout_head.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		iv_qiandao.setOnClickListener(this);
		
	}
	
	/**
	 * Precondition: infoData must be non-null; GetMyInfoTask assigns it just before calling this.
	 */
	private void updateUI() {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
			.showImageOnFail(R.drawable.img_loaderror).cacheInMemory(true).cacheOnDisc(true).build();
			
			// Sets height and width both to a fifth of the screen width plus dip2px(context, 5),
			// so the avatar is square, unlike the width-only size from init.
			RelativeLayout.LayoutParams params3 =(android.widget.RelativeLayout.LayoutParams)iv_head_pic.getLayoutParams();
			params3.height = (CustomApplication.app.displayMetrics.widthPixels/5)+DisplayUtil.dip2px(context, 5);
			params3.width = (CustomApplication.app.displayMetrics.widthPixels/5)+DisplayUtil.dip2px(context, 5);
			iv_head_pic.setLayoutParams(params3);

			// No view is passed to loadImage, so the listener sets iv_head_pic itself. Only a
			// non-null bitmap replaces the image, and a failed load leaves the old one.
			ImageSize imageSize = new ImageSize(250, 250);
			ImageLoader.getInstance().loadImage(infoData.get("avatar"), imageSize, options, new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null) {
							iv_head_pic.setImageBitmap(UtilMedthod.toRoundBitmap(loadedImage));
						}
					}
				}
			);
		
		Drawable drawable_l ;
		// "2" selects the f drawables. "1", any other value and a missing key all select the m
		// drawables.
		if ("1".equals(infoData.get("gender"))) {
			drawable_l = getResources().getDrawable(R.drawable.img_flag_m);
			tv_shenjia.setBackgroundResource(R.drawable.img_shenjia_m);
		}else  if ("2".equals(infoData.get("gender"))) {
			drawable_l = getResources().getDrawable(R.drawable.img_flag_f);
			tv_shenjia.setBackgroundResource(R.drawable.img_shenjia_f);
		}else{
			drawable_l = getResources().getDrawable(R.drawable.img_flag_m);
			tv_shenjia.setBackgroundResource(R.drawable.img_shenjia_m);
		}
		if (drawable_l != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
			// icon would have zero size.
			drawable_l.setBounds(0, 0, drawable_l.getMinimumWidth(), drawable_l.getMinimumHeight());
			tv_nickname.setCompoundDrawables(drawable_l, null, null, null);
		}
		// A missing key is concatenated as the text "null", so a response without "fans" shows
		// "null 粉丝".
		tv_nickname.setText(infoData.get("nickname"));
		tv_huibao.setText("今日回报 ¥"+infoData.get("repay"));
		tv_shenjia.setText("¥"+infoData.get("worth"));
		tv_guanzhu.setText(infoData.get("attention")+" 关注");
		tv_fensi.setText(infoData.get("fans")+" 粉丝");	
		
		
		// Each value is copied only when its key is present, so a response without it keeps the
		// login object's current value.
		if (infoData.containsKey("money")) {
			CustomApplication.app.loginObj.setMoney(infoData.get("money"));
		}
		if (infoData.containsKey("credit")) {
			CustomApplication.app.loginObj.setCredit(infoData.get("credit"));
		}
		
	}
	
	/**
	 * Reads the source from the view's tag, which must be a String for the cast to succeed, and
	 * sets a rounded copy of the bitmap only when one loads.
	 */
	private void async(final ImageView imageView){
		ImageLocaltLoader.getInstance().asyncLoadBitmap(
				(String) (imageView.getTag()), 
 				300, new ImageLocaltLoader.ImageCallback() {
 					@Override
 					public void imageLoaded(Bitmap bmp, String url) {
 						if (bmp != null) {
							imageView.setImageBitmap(UtilMedthod.toRoundBitmap(bmp));
						}
 					}
 				}
 			);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting:
			Intent intent = new Intent();
			intent.setClass(context, SettingActivity.class);
			startActivity(intent);
			break;
			
		case R.id.iv_qiandao:
			// Runs even when logged out. TaskMain then sends no request and dataObj stays null, so
			// OnTaskSuccess shows the "请求失败" toast.
			TaskRunBackground.RunTaskWithMsg(context, new GetSignInTask(), 
						context.getResources().getString(R.string.message_loading));
			break;

		case R.id.layout_head:
			if (CustomApplication.app.isLogin) {
				Intent intent1 = new Intent();
				intent1.setClass(context, PersonInfoActivity.class);
				intent1.putExtra("username", CustomApplication.app.loginObj.getUsername());
				startActivity(intent1);
			}else{
				// Logged-out taps on the head area go to goLoginOrRegister instead of the profile
				// page.
				goLoginOrRegister(null, 5, 0);
			}
			break;
			
		case R.id.layout_daiyan:
			Intent intent2 = new Intent();
			intent2.setClass(context, DaiyanListActivity.class);
			startActivity(intent2);
			break;
			
		case R.id.layout_gift:
			Intent intent3 = new Intent();
			intent3.setClass(context, LiwuListActivity.class);
			startActivity(intent3);
			break;
			
		case R.id.layout_collect:
			Intent intent4 = new Intent();
			intent4.setClass(context, CollectedListActivity.class);
			startActivity(intent4);
			break;
			
		case R.id.layout_qianbao:
			Intent intent5 = new Intent();
			intent5.setClass(context, ChargeActivity.class);
			startActivity(intent5);
			break;
			
		case R.id.layout_zongchou:
			Intent intent6 = new Intent();
			intent6.setClass(context, MainWebActivity.class);
			// MainWebActivity gets the type, URL and title as extras; GetSignInTask passes the
			// same three keys.
			intent6.putExtra("type", "01");
			intent6.putExtra("url", AppConstants.URL_wanfa);
			intent6.putExtra("title", "身价玩法");
			startActivity(intent6);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * 签到
	 */
	public class GetSignInTask implements TaskBackgroundListener {
		/**
		 * Carries the response from TaskMain to OnTaskSuccess; it stays null when no request was
		 * made.
		 */
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			if (CustomApplication.app.isLogin) {
				String username = CustomApplication.app.loginObj.getUsername();
				dataObj = interfaces.sign_in(username);
			}
			// Returns true whether or not a request was sent; outcomes are told apart in
			// OnTaskSuccess by dataObj.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			
			// Status 1 opens the returned URL, any other status shows the server message, and a
			// null response shows "请求失败". Status 1 with an empty data list does nothing.
			if (dataObj != null && dataObj.getStatus()==1) {
				ResultDataObject obj = (ResultDataObject) dataObj;
				if (obj.getData()!=null && obj.getData().size()>0) {
					// The first data element must be a map whose "url" value is a String, or the
					// casts throw.
					String url = (String) ((HashMap) obj.getData().get(0)).get("url");
					Intent intent5 = new Intent();
					intent5.setClass(context, MainWebActivity.class);
					intent5.putExtra("type", "01");
					intent5.putExtra("url", url);
					intent5.putExtra("title", "签到");
					startActivity(intent5);
				}
			}else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else {
				UtilsToast.showToastShort(context, "请求失败");
			}
			
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// Nothing is shown on failure; the method only returns true.
			return true;
		}

	}
	
	/**
	 * 获取我的页面信息
	 */
	public class GetMyInfoTask implements TaskBackgroundListener{

		/**
		 * Set in TaskMain and read in OnTaskSuccess, in the same way as the sign-in task's field.
		 */
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			if (CustomApplication.app.isLogin) {
				String username = CustomApplication.app.loginObj.getUsername();
				dataObj = interfaces.my(username);
			}
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {

			// Uses the same three-way outcome as the sign-in task, but a success here refreshes
			// the screen instead of opening a page.
			if (dataObj != null && dataObj.getStatus()==1) {
				
				ResultDataObject obj = (ResultDataObject) dataObj;
				if (obj.getData()!=null && obj.getData().size()>0) {
					// infoData has to be assigned before updateUI runs, since updateUI reads every
					// value from it.
					infoData = (HashMap<String, String>) obj.getData().get(0);
					updateUI();
				}
				
			}
			else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else {
				UtilsToast.showToastShort(context, "请求失败");
			}
			
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// Failure is silent here; the views keep whatever profile they last showed.
			return true;
		}
		
	}
}
