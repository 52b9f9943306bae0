/*
 * Lets the user compose a post from pictures, videos, a message and, in mode "1", a title, a
 * category and a recommend flag, then sends it to the server. Picked media go into two lists of
 * string maps, unitPicsData and unitVideosData. Each list keeps a null entry at its end that the
 * grids draw as the add tile. Most ways of adding media start a DoUploadTask at once, which marks
 * the map's "isupload" and stores its "uploadUrl". The top bar's right button joins those URLs
 * into comma lists for submitContent, which checks the inputs for the current inType. It then runs
 * AddcenjoyTask or AddDaoTask.
 */
package com.solvovex.functions.mainfirst;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.AppFinal;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.ImageHelper;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.UtilsContentProvider;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.wheel.ex.UtilSinglePicker;
import com.solvovex.util.view.wheel.ex.UtilSinglePicker.OnDatePickedListener;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xrz.solvovex.R;

/**
 * 发布
 */
public class PublishActivity extends BaseBarTintActivity {
	private CustomTopBar id_topbar;
	private GridView grid_pics;
	private GridView grid_videos;
	private TextView tv_status;
	private LinearLayout layout_zuopinji1;
	private LinearLayout layout_zuopinji;
	private TextView tv_zuopinname;
	private ImageView iv_zuopin;
	private TextView tv_sync;	
	private EditText et_name;
	private EditText et_message;
	private PicContentAdapter picsAdapter;
	private PicContentAdapter videosAdapter;
	/**
	 * Request codes let onActivityResult tell video capture from video pick; the limits below are
	 * reassigned by init for each inType.
	 */
	private static final int REQUEST_VIDEO_CAPTURE = 0x21;
	private static final int REQUEST_VIDEO_PICK = 0x22;// 选择视频文件
	/**
	 * Static and not final, so a value set by init in one instance is seen by every instance of
	 * this activity until init sets it again.
	 */
	private static int MAX_VIDEO_SELECT = 5;
	private static final int REQUEST_IMAGE = 0x11;
	private static int MAX_SELECT = 20;
	private CheckBox ck_tuijian;
	private LinearLayout layout_title;
	private LinearLayout layout_message;
	private LinearLayout layout_tuijian;
	private View layout_category;
	private View layout_item;
	private View v_start;
	private View v_end;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_reminder1;
	/**
	 * Stays empty until the category picker confirms a choice; submitContent refuses mode "1"
	 * while it is empty.
	 */
	private String catid = "";
	/**
	 * Replaced in init by the "inType" intent extra; "1" and "2" select the two publishing modes
	 * handled here.
	 */
	private String inType = "1";
	/**
	 * Passed unchanged to add_dao by AddDaoTask; nothing in this class assigns it another value.
	 */
	String daoType = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);

		// The lists must exist before init and updateUI run, because updateUI clears and seeds
		// them.
		unitPicsData = new ArrayList<HashMap<String, String>>();
		unitVideosData = new ArrayList<HashMap<String, String>>();		
		categorys = new ArrayList<String>();
		categoryids = new ArrayList<String>();
		// Labels and ids are parallel arrays: the label at index i maps to the id at index i,
		// which the picker's onSure relies on to set catid.
		String[] menuNames = { "女神", "男神", "美食","二次元","萌宠","健身","校园","旅行" };
		String[] menuValues = { "4", "3", "9","10","11","12","13","14" };
		categorys.addAll(Arrays.asList(menuNames));
		categoryids.addAll(Arrays.asList(menuValues));
		// init may call finish() when the inType extra is missing, and in that case it binds no
		// views.
		init();
		// Stops here after such a finish, since the grid views would still be null and
		// updatePicData would fail on them.
		if (isFinishing()) {
			return;
		}
		// updateUI must come first: it seeds each list with its null add tile, so each grid starts
		// as a single column.
		updateUI();
		updatePicData();
		updateVideoData();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The status bar tint is set while the activity is visible and cleared again in onStop.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
				tintManager.setStatusBarAlpha(1.0f);
	}
	@Override
	protected void onStop() {
		super.onStop();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Reads the mode, binds the views, wires every click handler and then applies the limits and
	 * visible sections for the mode.
	 */
	public void init(){
		inType =getIntent().getStringExtra("inType");
		// A missing or empty extra ends the activity, and the whole else branch that follows is
		// skipped.
		if(inType==null ||inType.length()==0){
			finish();
		}else{
		
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("发布");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1,R.drawable.img_publish_confirmed);
		id_topbar.setRightBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the comma list of server URLs: the null add tile is skipped, and any real
				// item without "uploadUrl" marks the post as having a failed upload.
				String pics = "";
				boolean hasUploadFail =false;
				for (int i = 0; i < unitPicsData.size(); i++) {
					if (unitPicsData.get(i)!=null &&unitPicsData.get(i).containsKey("uploadUrl")) {
						pics += unitPicsData.get(i).get("uploadUrl")+",";
					}else if(unitPicsData.get(i)!=null){
						hasUploadFail = true;
					}
				}
				// Removes the trailing comma; for example, two uploaded items "a" and "b" give
				// "a,b,", which becomes "a,b".
				if(pics.endsWith(",")){
					pics = pics.substring(0,pics.lastIndexOf(","));
				}
				String videos = "";
				for (int i = 0; i < unitVideosData.size(); i++) {
					if (unitVideosData.get(i)!=null &&unitVideosData.get(i).containsKey("uploadUrl")) {
						videos += unitVideosData.get(i).get("uploadUrl") + ",";
					}else if(unitVideosData.get(i)!=null){
						hasUploadFail = true;
					}
				}
				if(videos.endsWith(",")){
					videos = videos.substring(0,videos.lastIndexOf(","));
				}
				// With any item not uploaded, the user must confirm through showDialog3 before the
				// partial lists are submitted.
				if(hasUploadFail){
					showDialog3(pics, videos);
				}else{
					submitContent(pics, videos);
				}
			}
		});
		
		layout_title = (LinearLayout)findViewById(R.id.layout_title);
		layout_message = (LinearLayout)findViewById(R.id.layout_message);

		et_name = (EditText)findViewById(R.id.et_name);
		et_message = (EditText)findViewById(R.id.et_message);

		grid_pics = (GridView) findViewById(R.id.grid_pics);
		grid_videos = (GridView) findViewById(R.id.grid_videos);

		tv_sync = (TextView) findViewById(R.id.tv_sync);
		ck_tuijian = (CheckBox)findViewById(R.id.ck_tuijian);
		layout_tuijian = (LinearLayout)findViewById(R.id.layout_tuijian);
		layout_zuopinji1 = (LinearLayout)findViewById(R.id.layout_zuopinji1);
		layout_zuopinji = (LinearLayout)findViewById(R.id.layout_zuopinji);
		tv_zuopinname = (TextView)findViewById(R.id.tv_zuopinname);
		iv_zuopin = (ImageView)findViewById(R.id.iv_zuopin);
		
		layout_category = findViewById(R.id.layout_category);
		layout_item = layout_category.findViewById(R.id.layout_content);
		v_start = layout_category.findViewById(R.id.v_start);
		v_end = layout_category.findViewById(R.id.v_end);
		tv_title = (TextView) layout_category.findViewById(R.id.tv_title);
		tv_content = (TextView) layout_category.findViewById(R.id.tv_content);
		tv_status = (TextView)layout_category.findViewById(R.id.tv_status);
		tv_reminder1=(TextView) findViewById(R.id.tv_reminder1);
		tv_status.setVisibility(View.GONE);
		v_start.setVisibility(View.GONE);
		tv_title.setText("分类");
		// Tapping the label forwards to the row so that both open the same picker.
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_item.performClick();
			}
		});
		layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the fixed category labels; the chosen label is written to tv_content and
				// mapped back to its id.
				UtilSinglePicker ganderSinglePicker = new UtilSinglePicker(
						context, categorys);
				ganderSinglePicker.setSelected("");
				ganderSinglePicker
						.setOnDatePickedListener(new OnDatePickedListener() {
							@Override
							public void onSelected() {
							}

							@Override
							public void onDismiss() {

							}

							@Override
							public void onCancle() {

							}

							@Override
							public void onSure(String target_value) {
								tv_content.setText(target_value);
								// Finds the id by matching the label; if no label matches, catid
								// keeps its previous value.
								for (int i = 0; i < categorys.size(); i++) {
									if (target_value.equals(categorys.get(i))) {
										catid = categoryids.get(i);
									}
								}
							}

						});
				ganderSinglePicker.show();
			}
		});
		layout_zuopinji1.setVisibility(View.GONE);
		// The row's tag is set only by showZuopinDialog, so nothing opens until an entry has been
		// chosen.
		layout_zuopinji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> dMap = (HashMap<String, String>)v.getTag();
				if(dMap!=null){
					Intent intent = new Intent();
					intent.setClass(context, AddZuopinjiActivity.class);
					intent.putExtra("dataMap", zuopinMap);
					intent.putExtra("type", 1);
					// Request code 0x31 returns to onActivityResult, which on RESULT_OK clears
					// zuopinMap and hides layout_zuopinji1.
					startActivityForResult(intent, 0x31);
				}
			}
		});
		tv_sync.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches the user's list through OpusListTask, whose success handler opens
				// showZuopinDialog.
				TaskRunBackground.RunTaskWithMsg(context,
					new OpusListTask(),
					context.getResources().getString(R.string.message_loading));
						
			}
		});
		ck_tuijian.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
		grid_pics.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// In mode "2", a video list holding anything beyond its null tile blocks the
				// picture grid, so pictures and videos can't be mixed.
				if("2".equals(inType)){
					if (unitVideosData.size()  > 1) {
						UtilsToast.showToastShort(context, "不能同时发布图片和视频");
						return;
					}else if (unitVideosData.size()  > MAX_SELECT) {
						UtilsToast.showToastShort(context, "超过图片选择上限");
						return;
					}
				}else{
					if (unitVideosData.size()  > MAX_SELECT) {
						UtilsToast.showToastShort(context, "超过图片选择上限");
						return;
					}
				}
				
				// Any position other than the last holds a real picture; the last is the add tile
				// and opens the source chooser instead.
				if (unitPicsData.size() !=position + 1 && unitPicsData.get(position)!=null) {
					// Only maps with "isupload" equal to "0" offer a retry; others, including
					// cropped pictures that have no "isupload", get the plain delete dialog.
					if (unitPicsData.get(position).containsKey("isupload") && "0".equals(unitPicsData.get(position).get("isupload"))) {
						showDialog2(0,position);	
					}else{
						showDialog(0,position);	
					}
				} else {
					pickPhotoPopupWindow();
				}
			}
		});
		grid_videos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Mirror of the picture grid rule: in mode "2", a real picture beside the null
				// tile blocks adding videos. The limit is checked on the add tile only, so a
				// listed video can still be deleted or uploaded again.
				if("2".equals(inType)){
					if (unitPicsData.size()  > 1) {
						UtilsToast.showToastShort(context, "不能同时发布图片和视频");
						return;
					}else if (unitVideosData.size()  > MAX_VIDEO_SELECT && unitVideosData.size() == position + 1) {
						UtilsToast.showToastShort(context, "只能发布一个视频");
						return;
					}
				}else{
					if (unitVideosData.size()  > MAX_VIDEO_SELECT && unitVideosData.size() == position + 1) {
						UtilsToast.showToastShort(context, "超过视频选择上限");
						return;
					}
				}
				
				// Same dispatch as the picture grid: a real video opens retry or delete, and the
				// last tile opens the video source chooser.
				if (unitVideosData.size() != position + 1 && unitVideosData.get(position)!=null) {
					if (unitVideosData.get(position).containsKey("isupload") && "0".equals(unitVideosData.get(position).get("isupload"))) {
						showDialog2(1,position);	
					}else{
						showDialog(1,position);	
					}

				
				} else {
					pickVideoPopupWindow();
				}
			}
		});
		
		// Mode "1" allows 20 pictures and 5 videos and shows the title, category and
		// layout_tuijian sections.
		if(inType.equals("1")){
			tv_reminder1.setText("可添加图片（20张）");
			layout_tuijian.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
			layout_category.setVisibility(View.VISIBLE);
			MAX_VIDEO_SELECT = 5;
			MAX_SELECT = 20;
		}else if(inType.equals("2")){
			tv_reminder1.setText("可添加图片（6张）");
			layout_tuijian.setVisibility(View.GONE);
			layout_title.setVisibility(View.GONE);
			layout_category.setVisibility(View.GONE);

			MAX_VIDEO_SELECT = 1;
			MAX_SELECT = 6;
		}
		}

	}
	/**
	 * Checks run in order and the first failure shows a toast: some media, then content, then in
	 * mode "1" a category and a title.
	 */
	public void submitContent(String pics,String videos){
		if (pics.length() == 0 && videos.length() == 0) {
			UtilsToast.showToastShort(context, "请上传图片或视频");
		} else {
			String name = et_name.getText().toString();
			String content = et_message.getText().toString();
			if (content.length() == 0) {
				UtilsToast.showToastShort(context, "请填写内容");
			} else if("1".equals(inType)){
				// The category is checked before the title, so with both missing only the category
				// toast appears.
				if(catid.length() == 0){
					UtilsToast.showToastShort(context, "请选择分类");
				}else{ 
					String type="";
					// A checked ck_tuijian sends type "2", otherwise "1".
					if(ck_tuijian.isChecked()){
						type="2";
					}else{
						type="1";
					}
					// opusid is the chosen entry's "itemid", or empty when nothing was chosen in
					// showZuopinDialog.
					String opusid="";
					if(zuopinMap!=null){
						opusid = zuopinMap.get("itemid");
					}
					if(name.length()==0){
						UtilsToast.showToastShort(context, "请填写标题");
					}else{
						TaskRunBackground.RunTaskWithMsg(context,
								new AddcenjoyTask(name,content,pics,videos,type,catid,opusid),
										context.getResources().getString(R.string.message_loading));
					}
				}
			}else if("2".equals(inType)){
				// Mode "2" refuses to send when both lists hold a real item beside their null
				// tile.
				if (unitPicsData.size() > 1 &&unitVideosData.size() > 1) {
					UtilsToast.showToastShort(context, "不能同时发布图片和视频");
				}else{
					TaskRunBackground.RunTaskWithMsg(context,
							new AddDaoTask(content,pics,videos),
									context.getResources().getString(R.string.message_loading));
				}
			}
		}
	}
	/**
	 * Confirms a delete; type 0 targets the picture list and type 1 the video list, and the grid
	 * is rebuilt after removal.
	 */
	public void showDialog(int type,int position){
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		title.setText("确定删除？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ok.setText("确定");
		cancel.setText("取消");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
				if(type== 0){
					unitPicsData.remove(position);
					updatePicData();
				}else if(type == 1){
					unitVideosData.remove(position);
					updateVideoData();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		// show() comes first because an AlertDialog installs its own content when first shown;
		// setContentView afterwards replaces it with the custom layout.
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
		mModifyDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	/**
	 * Offered for items whose upload failed: the confirm button uploads the same map again and the
	 * cancel button deletes it.
	 */
	public void showDialog2(int type,int position){
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		title.setText("文件未上传，重新上传或删除？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ok.setText("重新上传");
		cancel.setText("删除");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
				if(type == 0){
					// The retry passes the map held in the list, so DoUploadTask updates that same
					// entry and the grid refresh shows its new badge.
					HashMap<String, String> dataItem = unitPicsData.get(position);
					String type1 = "1";
					TaskRunBackground.RunTaskWithMsg(context,
							new DoUploadTask(type1,dataItem),
							context.getResources().getString(R.string.message_loading));
				}else if(type == 1){
					HashMap<String, String> dataItem = unitVideosData.get(position);
					String uploadType = "2";
					TaskRunBackground.RunTaskWithMsg(context,
							new DoUploadTask(uploadType,dataItem),
							context.getResources().getString(R.string.message_loading));
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
				if(type== 0){
					unitPicsData.remove(position);
					updatePicData();
				}else if(type == 1){
					unitVideosData.remove(position);
					updateVideoData();
				}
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
	 * pics and videos are the strings joined when the top bar button was pressed; confirming
	 * submits exactly those.
	 */
	public void showDialog3(final String pics,final String videos){
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		Button ok = (Button) view.findViewById(R.id.commit_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		title.setText("有文件未上传成功，确定发布？");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ok.setText("确定");
		cancel.setText("取消");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
				submitContent(pics,videos);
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
	 * Resets both lists to one null entry, the add tile; every insertion elsewhere uses index
	 * size() - 1 to keep that null last.
	 */
	public void updateUI() {
		unitPicsData.clear();
		unitPicsData.add(null);
		unitVideosData.clear();
		unitVideosData.add(null);

	}

	/**
	 * Sizes the grid as one horizontal row with a column per entry, then gives it a fresh adapter
	 * over the same list.
	 */
	public void updatePicData() {

		int size = unitPicsData.size();
		// With a screen 1080 pixels wide, itemWidth is 270 and itemHeight is (270 / 6) * 5 = 225;
		// three entries give a grid width of 280 * 3 - 10 = 830.
		int itemWidth = CustomApplication.app  .displayMetrics.widthPixels / 4;
		int itemHeight = (itemWidth / 6) * 5;
		int gridviewWidth = (itemWidth + 10)* size - 10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		params.topMargin = 10;
		params.bottomMargin = 10;
		params.leftMargin = 10;
		params.rightMargin = 10;
		grid_pics.setLayoutParams(params);
		grid_pics.setColumnWidth(itemWidth);
		grid_pics.setHorizontalSpacing(10);
		grid_pics.setStretchMode(GridView.NO_STRETCH);
		grid_pics.setNumColumns(size);

		picsAdapter = new PicContentAdapter(context, unitPicsData, itemWidth,
				itemHeight, 0);
		grid_pics.setAdapter(picsAdapter);

	}

	/**
	 * Same layout as updatePicData, applied to the video grid and its list.
	 */
	public void updateVideoData() {

		int size = unitVideosData.size();
		int itemWidth = CustomApplication.app  .displayMetrics.widthPixels / 4;
		int itemHeight = (itemWidth / 6) * 5;
		int gridviewWidth = (itemWidth + 10)* size - 10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		params.topMargin = 10;
		params.bottomMargin = 10;
		params.leftMargin = 10;
		params.rightMargin = 10;
		grid_videos.setLayoutParams(params);
		grid_videos.setColumnWidth(itemWidth);
		grid_videos.setHorizontalSpacing(10);
		grid_videos.setStretchMode(GridView.NO_STRETCH);
		grid_videos.setNumColumns(size);

		videosAdapter = new PicContentAdapter(context, unitVideosData,
				itemWidth, itemHeight, 1);
		grid_videos.setAdapter(videosAdapter);

	}

	/**
	 * Draws one tile per map; type 0 or 1 only chooses which add-tile icon the last position
	 * shows.
	 */
	class PicContentAdapter extends BaseAdapter {
		/**
		 * Defaults used when the constructor receives a size that isn't positive.
		 */
		private int itemWidth = 300;
		private int itemHeight = 250;
		private int type = 0;// 0图片,1视频
		public List<HashMap<String,String>> list;
		Context context;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;

		public PicContentAdapter(Context _context,List<HashMap<String, String>> _list, int itemWidth, int itemHeight,int type) {
			list = _list;
			context = _context;
			layoutInflater = LayoutInflater.from(context);
			this.type = type;
			// Non-positive sizes are ignored and the defaults kept.
			if (itemWidth > 0) {
				this.itemWidth = itemWidth;
			}
			if (itemHeight > 0) {
				this.itemHeight = itemHeight;
			}
			// Remote pictures are cached in memory and on disk and show placeholders while
			// loading, for an empty URI and on failure.
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)				
			.showImageOnLoading(R.drawable.img_loading)
			.showImageForEmptyUri(R.drawable.img_loaderror)
			.showImageOnFail(R.drawable.img_loaderror)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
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
				convertView = layoutInflater.inflate(
						R.layout.layout_item_detail_pic2, null);

				holder.iv_item_pic = (ImageView) convertView
						.findViewById(R.id.iv_item_pic);
				holder.iv_delete = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				holder.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled views keep the last row's state, so the badge and caption are hidden before
			// each bind.
			holder.tv_desc.setVisibility(View.GONE);
			holder.iv_delete.setVisibility(View.GONE);

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			holder.iv_item_pic.setLayoutParams(params);

			// The last position is the add tile whatever its list entry holds, which is how the
			// null entry is never dereferenced here.
			if (position+1 == list.size()) {
				holder.iv_item_pic.setScaleType(ScaleType.CENTER_INSIDE);
				if (type == 0) {
					holder.iv_item_pic
							.setImageResource(R.drawable.img_flag_pic);
					holder.iv_item_pic
							.setBackgroundResource(R.drawable.btn_grey_conners3);
				}
				 else if (type == 1) {
					holder.iv_item_pic
							.setImageResource(R.drawable.img_flag_video);
					holder.iv_item_pic
							.setBackgroundResource(R.drawable.btn_grey_conners3);
				}
			} else  {
				holder.iv_item_pic.setScaleType(ScaleType.CENTER_CROP);

				holder.iv_item_pic.setBackgroundResource(0);
				// The badge shows a notice icon while "isupload" is "0", a check icon once it is
				// "1", and nothing when the key is absent.
				if(list.get(position).containsKey("isupload") && "0".equals(list.get(position).get("isupload"))){
					holder.iv_delete.setVisibility(View.VISIBLE);
					holder.iv_delete.setImageResource(R.drawable.img_flag_notice);
				}else if(list.get(position).containsKey("isupload") && "1".equals(list.get(position).get("isupload"))){
					holder.iv_delete.setVisibility(View.VISIBLE);
					holder.iv_delete.setImageResource(R.drawable.img_ck01_checked);
				}else{
					holder.iv_delete.setVisibility(View.GONE);
					holder.iv_delete.setImageResource(0);
				}
				// Video tiles get a small frame taken from the local file; this call runs inside
				// getView on the calling thread.
				if("video".equals(list.get(position).get("type"))){
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(list.get(position).get("picUrl"), MediaStore.Images.Thumbnails.MICRO_KIND);
					holder.iv_item_pic.setImageBitmap(bitmap);
				}else{
					String imgPath = list.get(position).get("picUrl");
					// Existing local files are decoded by UtilMedthod.decodeFile with 150 by 150;
					// any other path is handed to ImageLoader as a URI.
					if(new File(imgPath).exists()){
						holder.iv_item_pic.setImageBitmap(UtilMedthod.decodeFile(new File(imgPath), 150, 150));
					}else{
						ImageLoader.getInstance().displayImage(imgPath, holder.iv_item_pic, options);
					}
				}
	 
			}

			return convertView;
		}

		class ViewHolder {
			ImageView iv_item_pic;
			ImageView iv_delete;
			TextView tv_desc;
		}
	}
	/**
	 * Rows of the local video chooser in showVideoDialog; each map uses the MediaStore keys
	 * "_display_name" and "_data".
	 */
	public class VideoAdapter extends BaseAdapter{
		private int itemWidth = 300;
		private int itemHeight = 250;
		public List<HashMap<String,String>> list;
		Context context;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;

		public VideoAdapter(Context _context,List<HashMap<String, String>> _list) {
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
			.showImageOnFail(0)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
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
				convertView = layoutInflater.inflate(
						R.layout.layout_item_zuopin, null);


				holder.iv_item_pic = (ImageView) convertView
						.findViewById(R.id.iv_item_pic);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.iv_flag_selected = (ImageView) convertView
						.findViewById(R.id.iv_flag_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			// The selection flag is hidden on every row of this list.
			holder.iv_flag_selected.setVisibility(View.GONE);
			
			holder.tv_name.setText(list.get(position).get("_display_name"));
			
			// Reuses the layout params from the inflated layout, so iv_item_pic must sit in a
			// LinearLayout there.
			LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)holder.iv_item_pic.getLayoutParams();
			params.width = DisplayUtil.dip2px(context, 60);
			params.height = DisplayUtil.dip2px(context, 50);
			params.leftMargin = 5;
			params.rightMargin = 5;
			params.topMargin = 5;
			params.bottomMargin = 5;
			holder.iv_item_pic.setLayoutParams(params);
			
			// The thumbnail is read from the file path in "_data" while the row is bound.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(list.get(position).get("_data"), MediaStore.Images.Thumbnails.MICRO_KIND);
			holder.iv_item_pic.setImageBitmap(bitmap);
			return convertView;
		}
		class ViewHolder {
			ImageView iv_item_pic;
			TextView tv_name ;
			ImageView iv_flag_selected;
					}
	}
	
	/**
	 * Rows of showZuopinDialog, each map giving "title", "thumb" and "itemid".
	 */
	public class ZuopinAdapter extends BaseAdapter{
		private int itemWidth = 300;
		private int itemHeight = 250;
		public List<HashMap<String,String>> list;
		Context context;
		LayoutInflater layoutInflater;
		private DisplayImageOptions options;

		public ZuopinAdapter(Context _context,List<HashMap<String, String>> _list) {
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
			.showImageOnFail(0)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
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
				convertView = layoutInflater.inflate(
						R.layout.layout_item_zuopin, null);


				holder.iv_item_pic = (ImageView) convertView
						.findViewById(R.id.iv_item_pic);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.iv_flag_selected = (ImageView) convertView
						.findViewById(R.id.iv_flag_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			holder.tv_name.setText(list.get(position).get("title"));
			// A row is marked selected when its "itemid" equals the one in zuopinMap.
			if(zuopinMap!=null&&list.get(position).get("itemid").equals(zuopinMap.get("itemid"))){
				holder.iv_flag_selected.setImageResource(R.drawable.img_flag_selected);
			}else{
				holder.iv_flag_selected.setImageResource(R.drawable.img_flag_unselected);
			}
			LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)holder.iv_item_pic.getLayoutParams();
			params.width = DisplayUtil.dip2px(context, 60);
			params.height = DisplayUtil.dip2px(context, 50);
			params.leftMargin = 5;
			params.rightMargin = 5;
			params.topMargin = 5;
			params.bottomMargin = 5;
			holder.iv_item_pic.setLayoutParams(params);
			
			// Thumbnails load through ImageLoader with memory and disk caching.
			ImageLoader.getInstance().displayImage(list.get(position).get("thumb"), holder.iv_item_pic, options);
			return convertView;
		}
		class ViewHolder {
			ImageView iv_item_pic;
			TextView tv_name ;
			ImageView iv_flag_selected;
					}
	}
	
	/**
	 * Shared by the grids, their adapters, the dialogs and the upload tasks; adapters hold these
	 * same list objects rather than copies.
	 */
	ArrayList<HashMap<String,String>> unitPicsData ;
	ArrayList<HashMap<String,String>> unitVideosData ;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK is handled; cancelled or failed results leave every list unchanged.
		switch (resultCode) {
		case RESULT_OK:
			// The camera wrote to camera_fileName, set by takePhoto before launch; the item is
			// added only if that file exists.
			if (requestCode == 1) { // 拍照
				if (new File(camera_fileName).exists()) {
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("picUrl", camera_fileName);
					item.put("isupload", "0");
					item.put("type", "image");
					item.put("title", "" + unitPicsData.size());
					// Inserting at size() - 1 puts the new map before the null add tile, then the
					// grid is rebuilt and the upload started.
					unitPicsData.add(unitPicsData.size() - 1, item);
					updatePicData();
					
					String type = "1";
					TaskRunBackground.RunTaskWithMsg(context,
						new DoUploadTask(type,item),
						context.getResources().getString(R.string.message_loading));
				}
			} else if (requestCode == 2) { // 从相册选取
				// AppFinal.getPath turns the returned content URI into a file path for the map and
				// the upload.
				String picPath = AppFinal.getPath(this, intent.getData());
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("picUrl", picPath);
				item.put("isupload", "0");
				item.put("type", "image");
				item.put("title", "" + unitPicsData.size());
				unitPicsData.add(unitPicsData.size() - 1, item);
				updatePicData();
				
				String type = "1";
				TaskRunBackground.RunTaskWithMsg(context,
					new DoUploadTask(type,item),
					context.getResources().getString(R.string.message_loading));
			} else if (requestCode == 3) {
				try {
					// Reads the crop output from uritempFile and writes it into the uploading
					// cache folder, which is created if absent.
					Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
					String imgPath = AppFinal.CACHE_DIR_UPLOADING_IMG + "/" + imgName;
					File file = new File(AppFinal.CACHE_DIR_UPLOADING_IMG);
					if (!file.exists()) {
						file.mkdirs();
					}
					ImageHelper.write(bitmap, imgPath);
					if (new File(imgPath).exists()) {
						// This map has no "isupload" and no upload is started, so the publish
						// button counts it as not uploaded.
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("picUrl", imgPath);
						item.put("title", "" + unitPicsData.size());
						unitPicsData.add(unitPicsData.size() - 1, item);
						updatePicData();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}else if (requestCode == REQUEST_IMAGE) { // pick photo
				// Each selected path becomes its own map, grid rebuild and upload task; "title"
				// here is the index within this selection.
				ArrayList<String> list = intent.getStringArrayListExtra("select_result");
				if (list != null && list.size()>0) {
					for (int i = 0; i < list.size(); i++) {
						String item = list.get(i);
						HashMap<String, String> dataItem = new HashMap<String, String>();
						dataItem.put("picUrl", item);
						dataItem.put("isupload", "0");
						dataItem.put("type", "image");
						dataItem.put("title", "" + i);
						unitPicsData.add(unitPicsData.size() - 1, dataItem);
						updatePicData();
						
						String type = "1";
						TaskRunBackground.RunTaskWithMsg(context,
							new DoUploadTask(type,dataItem),
							context.getResources().getString(R.string.message_loading));
					}

				}
			}
			else if (requestCode == REQUEST_VIDEO_CAPTURE) {// 拍摄视频
				Uri uri = intent.getData();
				// The returned URI is queried for its DATA column to get the recorded file's path.
				Cursor cursor = getContentResolver().query(uri, null, null,	null, null);
				if (cursor != null && cursor.moveToNext()) {
					cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
					String picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("picUrl", picPath);
					item.put("isupload", "0");
					// Marked as a video so the adapter draws a video frame, and uploaded with type
					// "2".
					item.put("type", "video");
					item.put("title", "" + unitVideosData.size());
					unitVideosData.add(unitVideosData.size() - 1, item);
					updateVideoData();
					cursor.close();
				
					String type = "2";
					TaskRunBackground.RunTaskWithMsg(context,
							new DoUploadTask(type,item),
							context.getResources().getString(R.string.message_loading));
				}
			}
			else if (requestCode == REQUEST_VIDEO_PICK) { // pick video
				Uri uri = intent.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,	null, null);
				if (cursor != null && cursor.moveToNext()) {
					cursor.getInt(cursor	.getColumnIndex(MediaStore.Video.Media._ID));
					String picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					File fi = new File(picPath);
					// Builds a path with the picked file's name inside a fixed folder on external
					// storage; this map gets no "isupload" or "type" and no upload is started.
					String nPicPath = Environment.getExternalStorageDirectory()+File.separator + "shenjia/" + fi.getName();
					ThumbnailUtils.createVideoThumbnail(nPicPath, MediaStore.Images.Thumbnails.MICRO_KIND);
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("picUrl", nPicPath);
					item.put("title", "" + unitVideosData.size());
					unitVideosData.add(unitVideosData.size() - 1, item);
					updatePicData();
					cursor.close();
				}
			}else if(requestCode == 0x31){
				// Returning from AddZuopinjiActivity clears the chosen entry and hides its row.
				zuopinMap =null;
				layout_zuopinji1.setVisibility(View.GONE);
			}
			break;
		}
	};


	Boolean isBundleSaved = false;
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Keeps the camera target path, so a recreated activity can still find the photo when the
		// result for request code 1 arrives.
		bundle.putString("save_camera_fileName", camera_fileName);
		isBundleSaved = true;
		super.onSaveInstanceState(bundle);
	}
	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		if (bundle.containsKey("save_camera_fileName")) {
			camera_fileName = bundle.getString("save_camera_fileName");
		}
		super.onRestoreInstanceState(bundle);
	}

		// 调用相机拍摄视频
		public void takeVideo() {
			// Launches capture with REQUEST_VIDEO_CAPTURE, so the result reaches that branch of
			// onActivityResult.
			UtilsContentProvider.takeVideo(context, REQUEST_VIDEO_CAPTURE);
		}

		// 从本地视频中选择
		public void selectVideo() {
			// Lists local videos and lets the user pick one in showVideoDialog, which adds and
			// uploads it without passing through onActivityResult.
			List<HashMap<String, String>> dataList = UtilsContentProvider.getVideo(context);
			showVideoDialog(dataList);
		}
	
	/**
	 * Offers recording or a local video in a bottom sheet built from a shared two-option layout.
	 */
	public void pickVideoPopupWindow(){
		final View pview = LayoutInflater.from(context).inflate(R.layout.layout_find_pwd_select, null);

		TextView tv_by_phone = (TextView) pview.findViewById(R.id.tv_by_phone);
		TextView tv_by_email = (TextView) pview.findViewById(R.id.tv_by_email);
		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
		tv_by_phone.setText("录制视频");
		tv_by_email.setText("从本地获取视频");
		tv_cancle.setText("取消");
	
		final CustomDialog builder = new CustomDialog(
				context, R.style.my_dialog).create(
				pview, true, 1.0f, 0.35f, 1f);
		builder.show();
		tv_by_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// size() includes the null tile, so the test allows adding while real items are
				// fewer than the limit; with a limit of 1, size 1 passes and size 2 is refused.
				if (unitVideosData.size()  < MAX_VIDEO_SELECT + 1)
					takeVideo();
				else
					UtilsToast.showToastShort(context, "已达到最大选择数量上限");
			}
		});
		tv_by_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				if (unitVideosData.size()   < MAX_VIDEO_SELECT + 1)
					selectVideo();
				else
					UtilsToast.showToastShort(context, "已达到最大选择数量上限");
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
	 * Asks the system cropper for a square 400 by 400 JPEG saved under a time-based name; the
	 * result returns with request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, AppFinal.IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);// 输出图片大小
		intent.putExtra("outputY", 400);
		imgName = System.currentTimeMillis() + ".jpg";
		// uritempFile and imgName must be set before launch because the request code 3 branch
		// reads both.
		uritempFile = Uri.parse("file:///" + AppFinal.CACHE_DIR_UPLOADING_IMG + "/" + imgName);
		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}

	public void takePhoto() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo goes to a time-stamped file in the image cache folder, and its path is
		// recorded before launch so the result handler can check it.
		File f = new File(AppFinal.CACHE_DIR_IMAGE, "nc_"
				+ System.currentTimeMillis() + ".jpg");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		camera_fileName = f.getAbsolutePath();
		startActivityForResult(cameraIntent, 1);
	}

	public void selectPic() {
		// Opens a chooser for any image content; the picked URI returns with request code 2.
		Intent localIntent = new Intent("android.intent.action.GET_CONTENT");
		localIntent.setType(AppFinal.IMAGE_UNSPECIFIED);
		startActivityForResult(Intent.createChooser(localIntent, "选择图片"), 2);
	}
	public void pickPhotoPopupWindow(){
		final View pview = LayoutInflater.from(context).inflate(
				R.layout.layout_find_pwd_select, null);
		TextView tv_by_phone = (TextView) pview.findViewById(R.id.tv_by_phone);
		TextView tv_by_email = (TextView) pview.findViewById(R.id.tv_by_email);
		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
		tv_by_phone.setText("拍照");
		tv_by_email.setText("从相册选取");
		tv_cancle.setText("取消");
	
		final CustomDialog builder = new CustomDialog(
				context, R.style.my_dialog).create(
				pview, true, 1.0f, 0.35f, 1f);
		builder.show();
		tv_by_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same limit rule as for videos: with MAX_SELECT 6, a list of 6 pictures plus
				// the tile has size 7 and is refused.
				if (unitPicsData.size() < MAX_SELECT + 1)
					takePhoto();
				else
					UtilsToast.showToastShort(context, "已达到最大选择数量上限");
				builder.dismiss();
			}
		});
		tv_by_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unitPicsData.size()  < MAX_SELECT + 1)
					selectPic();
				else
					UtilsToast.showToastShort(context, "已达到最大选择数量上限");
				builder.dismiss();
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
	
	Uri uritempFile;
	String imgName;
	private String camera_fileName;
	
	/**
	 * Shows the local videos in a list covering three fifths of the screen height; tapping a row
	 * adds it and starts its upload.
	 */
	public void showVideoDialog(final List<HashMap<String, String>> videoData) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView tv_create = (TextView) view.findViewById(R.id.tv_create);
		ListView lv_zhuanji = (ListView)view.findViewById(R.id.lv_zhuanji);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) lv_zhuanji
				.getLayoutParams();
		// Divides before multiplying: a height of 1920 gives 1920 / 5 * 3 = 1152 pixels.
		params1.height = CustomApplication.app .displayMetrics.heightPixels
				/ 5 * 3;
		lv_zhuanji.setLayoutParams(params1);
		// 设置标题宽度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title
				.getLayoutParams();
		// Leaves 80dp of the screen width beside the title, presumably for the close icon in this
		// row.
		params.width = CustomApplication.app  .displayMetrics.widthPixels
				- DisplayUtil.dip2px(context, 80);
		tv_title.setLayoutParams(params);

		tv_title.setText("本地视频");
		tv_create.setText("");
		tv_create
				.setBackgroundResource(R.drawable.selector_btn_grey1);
		// The create button is hidden because this dialog only picks existing videos.
		tv_create.setVisibility(View.GONE);
		tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
		
		tv_title.setVisibility(View.VISIBLE);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		tv_create.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		VideoAdapter vAdapter = new VideoAdapter(context, videoData);
		lv_zhuanji.setAdapter(vAdapter);
		lv_zhuanji.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, final int position,long id) {
				mModifyDialog.dismiss();
				String picPath = videoData.get(position).get("_data");
				HashMap<String, String> dataItem = new HashMap<String, String>();
				dataItem.put("picUrl", picPath);
				dataItem.put("isupload", "0");
				dataItem.put("type", "video");
				// No limit is checked here; pickVideoPopupWindow checks it before this dialog can
				// open.
				dataItem.put("title", "" + unitVideosData.size());
				unitVideosData.add(unitVideosData.size() - 1, dataItem);
				updateVideoData();
				
				String type = "2";
				TaskRunBackground.RunTaskWithMsg(context,
						new DoUploadTask(type,dataItem),
						context.getResources().getString(R.string.message_loading));	
								}
		});

		mModifyDialog.show();
		mModifyDialog.setContentView(view);
	}
	/**
	 * The entry chosen in showZuopinDialog, or null when none; it supplies opusid, the selected
	 * flag and the row tag.
	 */
	HashMap<String,String> zuopinMap = null;
	ArrayList<String> categorys;// 分类集合
	ArrayList<String> categoryids;
	/**
	 * Lists the entries returned by OpusListTask; tapping one stores it as zuopinMap, shows its
	 * row and loads its thumbnail.
	 */
	public void showZuopinDialog(final ArrayList<HashMap<String, String>> zuopinData) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView tv_create = (TextView) view.findViewById(R.id.tv_create);
		ListView lv_zhuanji = (ListView)view.findViewById(R.id.lv_zhuanji);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) lv_zhuanji
				.getLayoutParams();
		params1.height = CustomApplication.app  .displayMetrics.heightPixels
				/ 5 * 3;
		lv_zhuanji.setLayoutParams(params1);
		// 设置标题宽度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title
				.getLayoutParams();
		params.width = CustomApplication.app  .displayMetrics.widthPixels
				- DisplayUtil.dip2px(context, 80);
		tv_title.setLayoutParams(params);

		tv_title.setText("同步至我的作品集");
		tv_create.setText("新建专辑");
		tv_create
				.setBackgroundResource(R.drawable.selector_btn_grey1);
		tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_title.setVisibility(View.VISIBLE);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		tv_create.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(context, AddZuopinjiActivity.class);
				// Opens AddZuopinjiActivity without asking for a result, so nothing here refreshes
				// the list afterwards.
				startActivity(intent);
			}
		});
		ZuopinAdapter liwuAdapter = new ZuopinAdapter(context, zuopinData);
		lv_zhuanji.setAdapter(liwuAdapter);
		lv_zhuanji.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				mModifyDialog.dismiss();
	
				zuopinMap = zuopinData.get(position);
				layout_zuopinji1.setVisibility(View.VISIBLE);
				// The tag is what lets layout_zuopinji's click handler open the activity.
				layout_zuopinji.setTag(zuopinMap);
				tv_zuopinname.setText(zuopinMap.get("title"));

				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)				
				.showImageOnFail(0)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

				// Loads the thumbnail at 200 by 200 and sets it on iv_zuopin when loading
				// completes.
				ImageLoader.getInstance().loadImage(zuopinMap.get("thumb"), new ImageSize(200, 200), options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						iv_zuopin.setImageBitmap(loadedImage);
					}
				});
								}
		});

		
		mModifyDialog.show();
		mModifyDialog.setContentView(view);
	}
	/**
	 * dataObj carries the response of opus_list from TaskMain to OnTaskSuccess.
	 */
	public class OpusListTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.opus_list(CustomApplication.app.loginObj.getUsername());
			return true;
		}
		
		@Override
		public boolean OnTaskSuccess() {
			// Status 1 shows the returned list; any other status shows the dialog with an empty
			// list, and only a null response shows the failure toast.
			if(dataObj!=null&&dataObj.getStatus()==1){				
				ResultDataObject obj = (ResultDataObject)dataObj;
				ArrayList<HashMap<String, String>> tmpObjs = obj.getData();
				showZuopinDialog(tmpObjs);
			}
			else if(dataObj!=null){
				ArrayList<HashMap<String, String>> tmpObjs = new ArrayList<HashMap<String, String>>();
				showZuopinDialog(tmpObjs);
			}else{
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
	 * Sends a mode "1" post for the logged-in user; on status 1 the server message is shown and
	 * the activity closes.
	 */
	public class  AddcenjoyTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String title="";
		String content="";
		String pics="";
		String videos="";
		String type="";
		String catid = "";
		String opusid="";
		public AddcenjoyTask(String title,String content,String pics,String videos,String type,String catid,String opusid){
			this.title = title;
			this.content = content;
			this.pics = pics;
			this.videos = videos;
			this.catid = catid;
			this.type = type;
			this.opusid = opusid;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Argument order follows add_cenjoy: user, title, content, pics, videos, type, catid,
			// opusid.
			dataObj = interfaces.add_cenjoy(CustomApplication.app.loginObj.getUsername(), title, content, pics, videos, type, catid,opusid);
			return true;
		}
		
		@Override
		public boolean OnTaskSuccess() {
	
			if(dataObj!=null&&dataObj.getStatus()==1){				
				UtilsToast.showToastShort(context, dataObj.getMessage());
				finish();
			}
			else if(dataObj!=null){
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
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
	 * Sends a mode "2" post with two empty leading arguments, the user, daoType and the content
	 * and media strings.
	 */
	public class  AddDaoTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String pics="";
		String videos="";
		String content = "";
		public AddDaoTask(String content,String pics,String videos){
			this.content = content;
			this.pics = pics;
			this.videos = videos;
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.add_dao("", "", CustomApplication.app.loginObj.getUsername()
					,daoType, content, pics, videos);
			return true;
		}
		
		@Override
		public boolean OnTaskSuccess() {
	
			// Status 1 shows the server message and closes the activity; other responses keep the
			// screen open for another try.
			if(dataObj!=null&&dataObj.getStatus()==1){				
				UtilsToast.showToastShort(context, dataObj.getMessage());
				finish();
			}
			else if(dataObj!=null){
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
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
	 * Uploads one media file and records the outcome in the very map held by the grid list.
	 */
	public class  DoUploadTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		String type = "";// 1图片,2视频
		File file = null;
		HashMap<String, String> dataItem ;
		public DoUploadTask(String type,HashMap<String, String> dataItem){
			this.type = type;
			this.dataItem = dataItem;
			// The file is fixed from "picUrl" when the task is built, so later edits to the map
			// don't change what is sent.
			String item = dataItem.get("picUrl");
			file = new File(item);
		}
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.upload(type,file);
			return true;
		}
		
		@Override
		public boolean OnTaskSuccess() {
	
			if(dataObj!=null&&dataObj.getStatus()==1){
				ResultDataObject obj = (ResultDataObject)dataObj;
				// Success stores the first result's "url" as "uploadUrl", which the publish button
				// joins into the post.
				dataItem.put("isupload", "1");
				dataItem.put("uploadUrl", obj.getData().get(0).get("url"));
			}
			else {
				// Failure resets "isupload" to "0", so the tile shows the notice badge and tapping
				// it offers a retry.
				dataItem.put("isupload", "0");
				if(dataObj!=null){
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}
				else{
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			// Both adapters are refreshed because the task doesn't track which list holds its map.
			if(picsAdapter!=null){
				picsAdapter.notifyDataSetChanged();
			}
			if(videosAdapter!=null){
				videosAdapter.notifyDataSetChanged();
			}
			return true;
		}
		@Override
		public boolean OnTaskFail() {
		
			return true;
		}
	}
}
