/*
 * Binds CenjoyObject entries into cells of a waterfall grid: a thumbnail, praise count, nickname,
 * worth text, optional title and description, and a square avatar. Cells are reused through a
 * ViewHolder kept in each cell's tag, so every field is set on each bind. An empty title or
 * content is hidden rather than left over from the previous item. Images load asynchronously, and
 * each ImageView carries its requested URL in a keyed tag so a late callback cannot paint a
 * recycled cell. Tapping the avatar opens the author's profile or login, and tapping elsewhere
 * opens the detail screen.
 */
package com.solvovex.functions.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.functions.mainfirst.MainDetailActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.util.view.RoundImageView;
import com.huewu.pla.lib.view.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import xrz.solvovex.R;

public class WaterFallAdapter extends BaseAdapter {
	
	public ArrayList<CenjoyObject> dataList;
	private LayoutInflater mLayoutInflater;
	private static final boolean DEBUG = true;
	Context context;

	private DisplayImageOptions options;
	
	/**
	 * Avatar side length in pixels; the constructor replaces the default 150 with one seventh of
	 * the screen width.
	 */
	private int pic_width=150;

	public WaterFallAdapter(Context context, ArrayList<CenjoyObject> dataList) {
		this.dataList = dataList;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context=context;
		
		// Shows a loading drawable while fetching and an error drawable for empty URIs or
		// failures; bitmaps are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
		.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
		.showImageOnFail(R.drawable.img_loaderror).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Example: a screen 1080 pixels wide gives 1080 / 7 = 154 pixels, since integer division
		// drops the remainder.
		this.pic_width=(CustomApplication.app.displayMetrics.widthPixels)/7;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position, so anything needing the item reads dataList
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.layout_item_waterfall, null);
			holder = new ViewHolder();
			holder.siv_img = (ScaleImageView) convertView.findViewById(R.id.siv_img);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_pv_num = (TextView) convertView.findViewById(R.id.tv_pv_num);
			// The avatar, nickname and worth views sit inside the layout_header sub-layout, so
			// they are looked up from it.
			View layout_header = convertView.findViewById(R.id.layout_header);
			holder.riv_head_pic = (RoundImageView) layout_header.findViewById(R.id.riv_head_pic);
			holder.tv_nickname = (TextView) layout_header.findViewById(R.id.tv_nickname);
			holder.tv_shenjia = (TextView) layout_header.findViewById(R.id.tv_shenjia);
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CenjoyObject dataObj = dataList.get(position);
		
		holder.tv_zan.setText(dataObj.getPraise());
		// The page-view count is cleared and hidden for every item.
		holder.tv_pv_num.setText("");
		holder.tv_pv_num.setVisibility(View.GONE);
		holder.tv_nickname.setText(dataObj.getNickname());
		holder.tv_shenjia.setText(dataObj.getWorth());

		// The title is shown only when it is non-null and non-empty. Otherwise its text is cleared
		// and the view is GONE, so it takes no space and a reused cell keeps nothing from its last
		// item.
		if(dataObj.getTitle()!=null&&dataObj.getTitle().length()>0){
			holder.tv_title.setText(dataObj.getTitle());
			holder.tv_title.setVisibility(View.VISIBLE);
		}else{
			holder.tv_title.setText("");
			holder.tv_title.setVisibility(View.GONE);
		}
		
		if(dataObj.getContent()!=null&&dataObj.getContent().length()>0){
			holder.tv_desc.setText(dataObj.getContent());
			holder.tv_desc.setVisibility(View.VISIBLE);
		}else{
			holder.tv_desc.setText("");
			holder.tv_desc.setVisibility(View.GONE);
		}
		
		final ImageView iv_show = holder.siv_img;
		// The tag keyed by R.id.siv_img holds the URL this cell currently wants, and the callback
		// below compares against it.
		iv_show.setTag(R.id.siv_img, dataObj.getThumb());
		ImageLoader.getInstance().loadImage(dataObj.getThumb(), new ImageSize(200,200), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Example: a cell bound to item A is reused for item B before A's thumbnail
				// arrives. The tag now holds B's URL, so A's bitmap is dropped and only B's is
				// drawn.
				if (TextUtils.equals(imageUri, (String) iv_show.getTag(R.id.siv_img))) {
					iv_show.setImageBitmap(loadedImage);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
			
		});
        
        
        // Forces the avatar square at pic_width on each bind; the cast requires the avatar's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.riv_head_pic.getLayoutParams();
        params.width = pic_width;
        params.height = pic_width;
        holder.riv_head_pic.setLayoutParams(params);
        
		
        final ImageView iv_header = holder.riv_head_pic;
        iv_header.setTag(R.id.riv_head_pic, dataObj.getAvatar());
        ImageLoader.getInstance().loadImage(dataObj.getAvatar(), new ImageSize(200,200), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The same stale-callback guard as the thumbnail, keyed by R.id.riv_head_pic.
				if (TextUtils.equals(imageUri, (String) iv_header.getTag(R.id.riv_head_pic))) {
					iv_header.setImageBitmap(loadedImage);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
			
		});
		
		holder.riv_head_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users open PersonInfoActivity for the post's username; others go to
				// LoginAndRegisterActivity with intType 5 and fromTo 0.
				if(CustomApplication.app.isLogin){
					Intent intent=new Intent();
					intent.setClass(context, PersonInfoActivity.class);
					intent.putExtra("username", dataObj.getUsername());
					context.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(context, LoginAndRegisterActivity.class);
					intent.putExtra("intType",5);
					intent.putExtra("fromTo", 0);
					context.startActivity(intent);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainDetailActivity.class);
				// The whole CenjoyObject travels in the Intent under "model", so it must be
				// Serializable or Parcelable.
				intent.putExtra("model", dataObj);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	static class ViewHolder {
		ScaleImageView siv_img;
		TextView tv_zan;
		TextView tv_pv_num;
		RoundImageView riv_head_pic;
		TextView tv_nickname;
		TextView tv_shenjia;
		TextView tv_title;
		TextView tv_desc;
	}
}
