package com.solvovex.functions.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvovex.http.model.AdvBaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import xrz.solvovex.R;

/**
 * Ad pictures for the home carousel (ViewFlow). Once pic_ids holds an ad, the count is
 * Integer.MAX_VALUE so the flow can start far from 0 and loop; position modulo the ad count is
 * the ad. As in AdvViewPagerAdapter, an ad carries no picture of its own, so ad i shows the fixed
 * picture i modulo that list's size.
 */
public class ViewFlowImageAdapter extends BaseAdapter {

	private ArrayList<String> pics;
	public ArrayList<AdvBaseModel> pic_ids;//广告对象列表
	private LayoutInflater inflater;

	private DisplayImageOptions options;

	public ViewFlowImageAdapter(Context context, ArrayList<AdvBaseModel> pic_ids) {
		this.pic_ids = pic_ids;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.img_loaderror)
				.showImageOnFail(R.drawable.img_loaderror).bitmapConfig(Bitmap.Config.RGB_565).build();

		pics = new ArrayList<String>();
		pics.add("http://img0.imgtn.bdimg.com/it/u=2409069544,4056878586&fm=21&gp=0.jpg");
		pics.add("http://img0.imgtn.bdimg.com/it/u=731057107,3869547993&fm=21&gp=0.jpg");
		pics.add("http://img5.imgtn.bdimg.com/it/u=2148966500,980751531&fm=21&gp=0.jpg");
	}

	@Override
	public int getCount() {
		return (pic_ids == null || pic_ids.size() == 0) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return pic_ids.get(position % pic_ids.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_viewflow_image, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_viewflow_image);
		int index = position % pic_ids.size();
		ImageLoader.getInstance().displayImage(pics.get(index % pics.size()), iv, options);
		return convertView;
	}

}
