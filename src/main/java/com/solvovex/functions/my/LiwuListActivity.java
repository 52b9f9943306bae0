/*
 * Shows a two-tab grid of gift entries fetched from the server for the logged-in user. Each tab's
 * click handler sets the shared `type` field ("1" or "2"), clears `dataList`, slides the `v_tag`
 * underline with `transAnim`, and starts a `GetMyGiftTask`. That task calls `my_gift(username,
 * type)` and, on success, fills the header labels from the first "more" map and appends the
 * returned items to `dataList`. `LiwuBaseAdapter` renders those items and also reads `type` to
 * word each cell's caption. `onCreate` must wire the listeners in `init` before it fires the first
 * tab click, which triggers the initial load.
 */
package com.solvovex.functions.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.LiwuBaseObject;
import com.solvovex.http.model.LiwuObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.DisplayUtil;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.RoundImageView;
import com.solvovex.util.widget.CustomTopBar;
import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

public class LiwuListActivity extends BaseBarTintActivity{
	
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;
    private LinearLayout layout_self_info;
	private TextView tv_shenjiabi;
	private TextView tv_chongzhi;
	private TextView tv_receive,tv_send;
	private View v_tag;
	/**
	 * The activity and the adapter share this one list instance. It is cleared and appended in
	 * place rather than replaced, so the adapter's `getView`, which reads `dataList` directly,
	 * always sees current data.
	 */
	private ArrayList<LiwuBaseObject> dataList;
	private LiwuBaseAdapter adapter = null;
	private GridView gv_content;
	/**
	 * Tab selector sent with the request: "1" for the `tv_receive` tab, "2" for the `tv_send` tab.
	 * The adapter reads it again when building each cell's caption text.
	 */
	String type = "1";
	private int page = 1;
	private int pagesize = 10;
	private boolean IsEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftlist);
		init();
		updateUI();
		// Runs the receive tab's click handler, which does the first load. It has to come after
		// `init`, because `init` attaches that listener and sets the tag `transAnim` reads.
		tv_receive.performClick();
	}
	
	protected void onStart() {
		super.onStart();
		// The header drawable is applied at full alpha as the status bar tint while this screen is
		// shown. `onDestroy` resets both the resource and the alpha to 0.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1.0f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0.0f);
	}
	
	/**
	 * 初始化,设置事件监听
	 */
	public void init(){
		id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("礼物");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));

		tv_receive = (TextView)findViewById(R.id.tv_receive);
		tv_send = (TextView)findViewById(R.id.tv_send);
		v_tag = (View)findViewById(R.id.v_tag);
		// Holds the index of the current tab for `transAnim`. Without an initial value, the
		// `(Integer)` unboxing there would throw a NullPointerException on the first click.
		v_tag.setTag(0);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)tv_receive.getLayoutParams();
		// Each tab takes half the screen width, for example 540 px on a 1080 px display.
		params1.width = CustomApplication.app.displayMetrics.widthPixels / 2;
		tv_receive.setLayoutParams(params1);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)tv_send.getLayoutParams();
		params2.width = CustomApplication.app.displayMetrics.widthPixels / 2;
		tv_send.setLayoutParams(params2);
		layout_self_info = (LinearLayout)findViewById(R.id.layout_self_info);
		tv_shenjiabi = (TextView)findViewById(R.id.tv_shenjiabi);
		tv_chongzhi = (TextView)findViewById(R.id.tv_chongzhi);
		
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_shaixuan);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			}
		});
		
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView_liwu);
		gv_content = (GridView)findViewById(R.id.gv_content_liwu);
		dataList = new ArrayList<LiwuBaseObject>();
		adapter = new LiwuBaseAdapter(this, dataList);
		gv_content.setAdapter(adapter);
		// Both pull gestures only end the refresh state at once; they trigger no reload.
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pullToRefreshView.onHeaderRefreshComplete();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
		
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		
		tv_receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The self-info row is hidden on the receive tab and shown on the send tab.
				layout_self_info.setVisibility(View.GONE);
				tv_send.setTextColor(getResources().getColor(R.color.grey));
				tv_receive.setTextColor(getResources().getColor(R.color.color_purple));
				transAnim(0);
				type = "1";
				// The list is emptied before the request because `OnTaskSuccess` appends rather
				// than replaces; otherwise the new tab's items would follow the old ones.
				dataList.clear();
				adapter.mlist = dataList;
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetMyGiftTask(), context.getResources().getString(R.string.message_loading));
			}
		});
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_self_info.setVisibility(View.VISIBLE);
				tv_receive.setTextColor(getResources().getColor(R.color.grey));
				tv_send.setTextColor(getResources().getColor(R.color.color_purple));
				transAnim(1);
				type = "2";
				dataList.clear();
				adapter.mlist = dataList;
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(context, new GetMyGiftTask(), context.getResources().getString(R.string.message_loading));
			}
		});
		tv_shenjiabi.setText("");
		tv_chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
	
	/**
	 * Slides the underline from the previously selected tab to `position`, moving by whole
	 * half-screen widths.
	 */
	public void transAnim(int position) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v_tag.getLayoutParams();
		// The indicator is 60 px narrower than a tab, with 30 px on each side. On a 1080 px screen
		// it is 480 px wide, starting 30 px into its tab.
		params.width = CustomApplication.app.displayMetrics.widthPixels / 2 - 60;
		params.leftMargin = 30;
		params.rightMargin = 30;
		v_tag.setLayoutParams(params);
		v_tag.setPadding(30, 5, 30, 5);

		int lastPosition = (Integer) v_tag.getTag();
		int lastOffset = CustomApplication.app.displayMetrics.widthPixels / 2 * lastPosition;
		v_tag.setTag(position);
		// Relative distance to move. Going from 0 to 1 on 1080 px gives 1 * 1080 / 2 = 540, going
		// from 1 to 0 gives -540, and clicking the same tab gives 0.
		int toPosition = (position - lastPosition) * CustomApplication.app.displayMetrics.widthPixels / 2;

		// A view animation draws on top of the `translationX` left by the last run, so animating
		// only the delta starts the movement from the current tab.
		TranslateAnimation animationTranslate = new TranslateAnimation(0.0f, toPosition, 0.0f, 0.0f);
		animationTranslate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// View animations do not change layout properties, so the final offset is written
				// to `translationX` after clearing. Without this, the bar would snap back. The tag
				// is read again so the latest selected tab wins.
				v_tag.clearAnimation();
				int position = ((Integer)v_tag.getTag());
				v_tag.setTranslationX(CustomApplication.app.displayMetrics.widthPixels * position / 2);
			}
		});
		animationTranslate.setInterpolator(new AccelerateInterpolator());
		animationTranslate.setDuration(300);
		v_tag.startAnimation(animationTranslate);
	}
	
	public void updateUI(){
		
	}
	
	/**
	 * 获取礼物信息
	 */
    public class GetMyGiftTask implements TaskBackgroundListener{
    	
    	/**
    	 * Filled by `TaskMain` and read by `OnTaskSuccess`. It stays null if the request returns
    	 * nothing.
    	 */
    	BaseDataObject dataObj = null;
    	@Override
		public boolean TaskMain() {
    		HttpInterfaces interfaces = new HttpInterfaces(LiwuListActivity.this.context);
    		String username = CustomApplication.app.loginObj.getUsername();
    		// `type` is read at this moment, so it reflects whichever tab was clicked most
    		// recently.
    		dataObj = interfaces.my_gift(username, type);
			return true;
		}
		@Override
		public boolean OnTaskSuccess() {
			// A status of 1 means success. The cast assumes `my_gift` returns a `LiwuObject` for
			// that case.
			if(dataObj != null && dataObj.getStatus() == 1){
				LiwuObject obj = (LiwuObject)dataObj;
				if(obj.getMore() != null && obj.getMore().size() > 0){
					// Only the first map in "more" is used, for the totals. "credit" goes to
					// `tv_shenjiabi`, and "total_num" is appended to the active tab's label only
					// when it is non-empty and not "0". For example, "12" adds "（12）", while "0"
					// or "" leaves the plain label.
					HashMap<String, String> totalData = obj.getMore().get(0);
					tv_shenjiabi.setText(totalData.get("credit"));
					if("1".equals(type)){
						if(totalData.get("total_num") != null && totalData.get("total_num").length() > 0 && !"0".equals(totalData.get("total_num"))){
							tv_receive.setText("我收到的（"+totalData.get("total_num") + "）");
						}else{
							tv_receive.setText("我收到的");
						}
					}else{
						if(totalData.get("total_num") != null && totalData.get("total_num").length() > 0 && !"0".equals(totalData.get("total_num"))){
							tv_send.setText("我送出的（"+totalData.get("total_num") + "）");
						}else{
							tv_send.setText("我送出的");
						}
					}
				}
				if(obj.getData() != null){
					// Appends to the list that the tab click just cleared, then refreshes the
					// grid.
					dataList.addAll(obj.getData());
					adapter.mlist = dataList;
					adapter.notifyDataSetChanged();
				}
			}else if(dataObj != null){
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
	 * 礼物适配器
	 */
    public class LiwuBaseAdapter extends BaseAdapter{

    	private LayoutInflater mInflater;
    	private ArrayList<LiwuBaseObject> mlist;
    	DisplayImageOptions options = null;
    	ImageSize imageSize = null; 
		
    	public LiwuBaseAdapter(Context context, ArrayList<LiwuBaseObject> list){
			mInflater = LayoutInflater.from(context);
			mlist = list;
			
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_loading) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.img_loaderror) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.img_loaderror) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
					.build(); // 创建配置过得DisplayImageOption对象
			// Target size for decoding every image this adapter loads, both thumbnails and
			// avatars.
			imageSize = new ImageSize(200, 200);
		}
    	
		@Override
		public int getCount() {
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard row recycling. A new row is inflated once and its child views are cached in
			// a `ViewHolder` stored as the row's tag; reused rows fetch that holder instead.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.layout_item_liwu3, null);
				holder.iv_item_pic = (ImageView)convertView.findViewById(R.id.iv_item_pic);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_value = (TextView)convertView.findViewById(R.id.tv_value);
				holder.layout_desc = (LinearLayout)convertView.findViewById(R.id.layout_desc);
				holder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tv_name.setText(dataList.get(position).getTitle());
			holder.tv_value.setText(" " + dataList.get(position).getCredit());
			// Recycled rows still hold the avatar views of their previous item, so they are
			// removed before new ones are added.
			holder.layout_desc.removeAllViews();
			if(dataList.get(position).getList() != null && dataList.get(position).getList().size() > 0){
				int size = 0;
				// At most three avatars are shown. With five entries, three avatars appear but the
				// caption still reports 5, because it uses the full list size.
				if(dataList.get(position).getList().size() > 3){
					size = 3;
				}else{
					size = dataList.get(position).getList().size();
				}
				
				for (int i = 0; i < size; i++) {
					RoundImageView riv = new RoundImageView(context);
					riv.setType(0);
					holder.layout_desc.addView(riv);
					// Each avatar is 20 dp wide, converted to pixels for this device, with 5 px
					// margins on both sides.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 20), LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 5;
					params.rightMargin = 5;
					riv.setLayoutParams(params);
					final ImageView iv_p = riv;
					String picUrl = dataList.get(position).getList().get(i).get("avatar");
					ImageLoader.getInstance().loadImage(picUrl, imageSize, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							iv_p.setImageBitmap(loadedImage);
						}
					});
				}
				// The caption wording depends on the current tab. Any `type` other than "1" or "2"
				// falls back to the "1" wording.
				if("1".equals(type)){
					holder.tv_desc.setText("等"+dataList.get(position).getList().size()+"人赠送");
				}else if("2".equals(type)){
					holder.tv_desc.setText("等"+dataList.get(position).getList().size()+"人获赠");
				}else{
					holder.tv_desc.setText("等"+dataList.get(position).getList().size()+"人赠送");
				}
			}else{
				holder.tv_desc.setText("");
			}

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_item_pic.getLayoutParams();
			// The thumbnail is a square one third of the screen width, for example 360 × 360 px on
			// a 1080 px display.
			layoutParams.height = CustomApplication.app.displayMetrics.widthPixels / 3;
			layoutParams.width = CustomApplication.app.displayMetrics.widthPixels / 3;
			holder.iv_item_pic.setLayoutParams(layoutParams);

			holder.layout_desc.setVisibility(View.VISIBLE);
			final String picUrl = dataList.get(position).getThumb();
			final ImageView iv = holder.iv_item_pic;
			// The URL object is stored as the view's tag. If the row is recycled before the load
			// finishes, the tag is replaced and the identity check below drops the stale bitmap.
			iv.setTag(picUrl);
			ImageLoader.getInstance().loadImage(picUrl, imageSize, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (iv.getTag() == picUrl) {
						iv.setImageBitmap(loadedImage);
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Builds a confirmation dialog whose two buttons only dismiss it.
		 */
		public void showDialog(){
			final AlertDialog mModifyDialog = new AlertDialog.Builder(context).create();
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conv1, null);
			TextView title = (TextView) view.findViewById(R.id.dialog_title);
			Button ok = (Button) view.findViewById(R.id.commit_btn);
			Button cancel = (Button) view.findViewById(R.id.cancel_btn);
			title.setText("确定删除？");
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			ok.setText("确定");
			cancel.setText("取消");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mModifyDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mModifyDialog.dismiss();
				}
			});
			mModifyDialog.show();
			// The custom layout is set after `show()` because `AlertDialog` installs its own
			// content when it is first shown, which would replace a view set earlier.
			mModifyDialog.setContentView(view);
			mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
			});
		}
    }
	
    /**
     * Caches a gift cell's child views so recycled rows skip repeated `findViewById` lookups.
     */
    public class ViewHolder {
		public ImageView iv_item_pic;
		public TextView tv_value,tv_name,tv_desc;
		public LinearLayout layout_desc;
	}
	
}
